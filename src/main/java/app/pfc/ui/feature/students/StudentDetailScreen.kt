/*
 * Shows one student's status and adherence, lets the status switch between paused and active, and
 * opens the student's routine, anamnesis, assessment and AI screens. It collects
 * StudentDetailViewModel's state, asks it to load the id passed in, and chooses between error,
 * loading and content from that state. Actions go back to the view model or to the navigation
 * callbacks.
 */
package app.pfc.ui.feature.students

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.pfc.ui.feature.common.ErrorState
import app.pfc.ui.feature.common.LoadingState
import app.pfc.ui.theme.NeoBadge
import app.pfc.ui.theme.NeoButton
import app.pfc.ui.theme.NeoCard
import app.pfc.ui.theme.NeoOutlinedButton
import kotlin.math.roundToInt

/**
 * Detalhe do aluno: status e adesão, pausar ou reativar, e os caminhos para rotina, anamnese,
 * avaliação e assistente de IA desse aluno.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StudentDetailScreen(
    studentId: String,
    onBack: () -> Unit,
    onOpenRoutine: (String) -> Unit,
    onOpenAnamnesis: (String) -> Unit,
    onOpenAssessment: (String) -> Unit,
    onOpenAi: (String) -> Unit,
    viewModel: StudentDetailViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Runs when the screen enters composition and again whenever studentId changes, fetching the
    // student anew each time.
    LaunchedEffect(studentId) { viewModel.load(studentId) }

    // The transparent container lets whatever is drawn behind the scaffold show through.
    Scaffold(
        topBar = {
            TopAppBar(
                title = ComposableSingletonsStudentDetailScreenKt.title,
                navigationIcon = { BackButtonContent(onBack)() },
            )
        },
        containerColor = Color.Transparent,
    ) { padding ->
        val student = state.student
        // An error takes precedence over the student, so a failed status change replaces the
        // details with the error and its retry.
        when {
            // state is a delegated property, so error cannot be smart-cast here, and orEmpty gives
            // a non-null text.
            state.error != null ->
                ErrorState(state.error.orEmpty(), onRetry = viewModel::retry, modifier = Modifier.padding(padding))

            // No error and no student yet means the first load is still running.
            student == null -> LoadingState(modifier = Modifier.padding(padding), message = "Carregando aluno...")

            else -> Column(
                modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                NeoCard(modifier = Modifier.fillMaxWidth()) {
                    Text(student.name, style = MaterialTheme.typography.titleLarge)
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        NeoBadge(statusLabel(student.status), MaterialTheme.colorScheme.primary)
                        // Adherence is multiplied by 100 and rounded, so 0.876 shows as 88%.
                        NeoBadge("Adesão ${(student.adherence * 100).roundToInt()}%", MaterialTheme.colorScheme.secondary)
                    }
                    // The date text is shown as received, and the line is left out when there is
                    // none.
                    student.lastSessionAt?.let { Text("Último treino: $it", style = MaterialTheme.typography.bodySmall) }
                }
                // Any status other than "paused" offers the pause.
                val paused = student.status == "paused"
                // The button sends the opposite status; its label changes only after the view
                // model has reloaded the student.
                NeoOutlinedButton(
                    onClick = { viewModel.setStatus(if (paused) "active" else "paused") },
                    modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
                ) { Text(if (paused) "Reativar aluno" else "Pausar aluno") }
                // Every button passes the studentId given to the screen, not the loaded student's
                // id.
                listOf(
                    "Montar rotina" to onOpenRoutine,
                    "Anamnese" to onOpenAnamnesis,
                    "Avaliação física" to onOpenAssessment,
                    "Assistente de IA" to onOpenAi,
                ).forEach { (label, open) ->
                    NeoButton(
                        onClick = { open(studentId) },
                        modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
                    ) { Text(label) }
                }
            }
        }
    }
}

/** Title of the detail screen's top bar. */
internal val StudentDetailTitle: @Composable () -> Unit = { Text("Aluno") }

/** Back arrow inside BackButtonContent's IconButton. */
internal val StudentDetailBackIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Voltar")
}
