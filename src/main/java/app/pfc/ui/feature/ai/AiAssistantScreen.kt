/*
 * Renders the assistant screen from one AiAssistantViewModel state. The top section starts a
 * review and lays out its result, and the draft section below is drawn by
 * AiAssistantScreenColumnContent with the same view model and state. Tapping review calls
 * review(studentId), which sets isReviewing. While it is true, the button is disabled and a
 * progress bar shows. Once the result arrives, the safety banner, scores and suggestions appear.
 * Scores given as fractions are shown as whole percentages by percent.
 */
package app.pfc.ui.feature.ai

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.pfc.data.remote.AiSafetyFlagsDto
import kotlin.math.roundToInt
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/** Text read from the compose resources when shown. */
sealed interface UiText {
    /**
     * Composable because stringResource reads resources from the composition, so resolve can only
     * be called from composable code.
     */
    @Composable
    fun resolve(): String

    /**
     * Looks the resource up again on each resolve, so the text follows the current resources.
     */
    data class Resolved(val value: StringResource) : UiText {
        @Composable
        override fun resolve(): String = stringResource(value)
    }
}

object AiAssistantLayoutTokens {
    val TitleBottomSpace: Dp = 2.dp
}

/**
 * Adds marginBottom of padding below the resolved text.
 */
@Composable
fun ScreenTitle(text: UiText, marginBottom: Dp) {
    Text(text.resolve(), modifier = Modifier.padding(bottom = marginBottom))
}

/**
 * Assistente IA do aluno: 1. a revisão das últimas sessões (alertas, pontuações e sugestões);
 * 2. o rascunho de treino ([AiAssistantScreenColumnContent]).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AiAssistantScreen(
    studentId: String,
    onBack: () -> Unit,
    viewModel: AiAssistantViewModel = hiltViewModel(),
) {
    // Kept as a State and read through state.value, so each read sees the latest value; the same
    // State object is passed on to the draft section.
    val state = viewModel.state.collectAsStateWithLifecycle()
    Scaffold(
        topBar = {
            TopAppBar(
                title = ComposableSingletonsAiAssistantScreen.title,
                navigationIcon = { AiAssistantBackButton(onBack) },
            )
        },
        snackbarHost = ComposableSingletonsAiAssistantScreen.snackbarHost,
    ) { inner ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(inner)
                .verticalScroll(rememberScrollState()),
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(10.dp),
                modifier = Modifier.padding(16.dp),
            ) {
                Text("1. Revisão das últimas sessões", style = MaterialTheme.typography.titleMedium)
                // Disabled while isReviewing is true, so a second review cannot start until the
                // first result replaces the state.
                Button(
                    onClick = { viewModel.review(studentId) },
                    enabled = !state.value.isReviewing,
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 48.dp),
                    content = ComposableSingletonsAiAssistantScreen.reviewLabel,
                )
                if (state.value.isReviewing) LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                // Shown once the first review has arrived. A new review does not clear it, so the
                // previous result stays visible under the progress bar.
                state.value.review?.let { review ->
                    SafetyFlagsBanner(flags = review.safetyFlags)
                    // A null score omits its line. Example: 0.734 is shown as "Alerta ao personal:
                    // 73%".
                    review.alertTrainerScore?.let { Text("Alerta ao personal: ${percent(it)}", style = MaterialTheme.typography.bodyMedium) }
                    review.regenerateRoutineScore?.let { Text("Refazer a ficha: ${percent(it)}", style = MaterialTheme.typography.bodyMedium) }
                    review.suggestions.forEach { suggestion ->
                        Card(modifier = Modifier.fillMaxWidth()) {
                            Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                                Text(suggestion.exerciseName, style = MaterialTheme.typography.titleSmall)
                                // The confidence suffix appears only when confidence is non-null.
                                // Example: confidence 0.9 gives "<decision> · confiança 90%".
                                Text(
                                    suggestion.decision + (suggestion.confidence?.let { " · confiança ${percent(it)}" } ?: ""),
                                    style = MaterialTheme.typography.labelLarge,
                                )
                                Text(suggestion.hint, style = MaterialTheme.typography.bodySmall)
                            }
                        }
                    }
                    Text("Modelo: ${review.model}", style = MaterialTheme.typography.bodySmall)
                }
            }
            // Placed inside the same scrolling column, so the review and draft sections scroll
            // together.
            AiAssistantScreenColumnContent(viewModel, studentId, state)
        }
    }
}

/** The review's or draft's safety flags: PAR-Q and reported pain, or a calm line when none is raised. */
@Composable
fun SafetyFlagsBanner(flags: AiSafetyFlagsDto) {
    // Either flag switches the whole card to error colors.
    val raised = flags.parqPositive || flags.painReported
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = if (raised) {
            CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.errorContainer,
                contentColor = MaterialTheme.colorScheme.onErrorContainer,
            )
        } else {
            CardDefaults.cardColors()
        },
    ) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // Both alert lines can show together; the calm line shows only when neither flag is
            // set.
            if (flags.parqPositive) Text("PAR-Q positivo: exige liberação médica")
            // A missing comment reads "sem comentário".
            if (flags.painReported) Text("Dor relatada: ${flags.lastPainComment ?: "sem comentário"}")
            if (!raised) Text("Sem alertas de segurança")
        }
    }
}

/**
 * roundToInt rounds halves up. Example: 0.125 becomes 12.5, which is shown as "13%".
 */
private fun percent(score: Double) = "${(score * 100).roundToInt()}%"
