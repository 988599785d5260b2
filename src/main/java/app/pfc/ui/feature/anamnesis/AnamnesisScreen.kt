/*
 * Builds the student anamnesis questionnaire screen: a fixed list of questions and a composable
 * that renders whatever state the view model exposes. The screen collects
 * `AnamnesisViewModel.state` and asks the view model to start for the given student. It then
 * switches between loading, two error variants, a question-by-question flow and a done summary. In
 * the flow, the step index and answers map live in the view model. The screen only reads them and
 * forwards answer, back and next events. `QuestionCard` renders one question either as Sim/Não
 * buttons for PAR-Q items or as a free-text field.
 */
package app.pfc.ui.feature.anamnesis

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.pfc.ui.feature.common.ErrorState
import app.pfc.ui.feature.common.LoadingState

/**
 * Thirteen questions in screen order: seven PAR-Q yes/no items followed by six free-text items.
 * The screen compares the zero-based step against `lastIndex` (12) and `size` (13), so reordering
 * or adding entries changes which step shows the submit button and the progress math. Each key is
 * used to look up the answer in `current.answers`, so keys must stay unique.
 */
val anamnesisQuestions = listOf(
    AnamnesisQuestion("parq1", "Algum médico já disse que você tem problema cardíaco e que só deve treinar sob supervisão?", true),
    AnamnesisQuestion("parq2", "Você sente dor no peito quando pratica atividade física?", true),
    AnamnesisQuestion("parq3", "No último mês você teve tontura, desmaio ou perdeu o equilíbrio?", true),
    AnamnesisQuestion("parq4", "Você tem problema ósseo ou articular que piora com atividade física?", true),
    AnamnesisQuestion("parq5", "Você toma remédio para pressão arterial ou para o coração?", true),
    AnamnesisQuestion("parq6", "Você sente dor no peito em repouso?", true),
    AnamnesisQuestion("parq7", "Você passou por cirurgia recente ou tem alguma condição que exija cuidado?", true),
    AnamnesisQuestion("goal", "Objetivo principal com o treino", false),
    AnamnesisQuestion("experience", "Tempo de experiência com musculação", false),
    AnamnesisQuestion("frequency", "Quantas vezes por semana pretende treinar?", false),
    AnamnesisQuestion("injury", "Lesões ou dores atuais", false),
    AnamnesisQuestion("meds", "Medicamentos em uso", false),
    AnamnesisQuestion("sleep", "Como está seu sono", false),
)

/**
 * Hosts the whole anamnesis flow for one student; `onBack` is the only way out besides the view
 * model's own state changes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AnamnesisScreen(
    studentId: String,
    onBack: () -> Unit,
    viewModel: AnamnesisViewModel = hiltViewModel(),
) {
    // Lifecycle-aware collection stops observing while the screen is below STARTED, so state
    // emitted in the background is picked up on return.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on `studentId`, so `start` runs when the composable enters composition and again only
    // if the id changes, not on every recomposition.
    LaunchedEffect(studentId) { viewModel.start(studentId) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Anamnese") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Voltar")
                    }
                },
            )
        },
    ) { inner ->
        when (val current = state) {
            is AnamnesisUiState.Loading -> LoadingState(Modifier.padding(inner), "Preparando a anamnese...")
            is AnamnesisUiState.Error -> ErrorState(
                current.message,
                viewModel::retry,
                Modifier.padding(inner),
            )
            is AnamnesisUiState.Failure -> ErrorState(
                "Não foi possível carregar a anamnese.",
                viewModel::reload,
                Modifier.padding(inner),
            )
            is AnamnesisUiState.Flow -> {
                // The question comes from the state rather than `anamnesisQuestions[step]`, so the
                // view model decides which question is current.
                val question = current.question
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(inner),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    item {
                        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            // The step is zero-based, so it is shown plus one: step 0 reads
                            // "Pergunta 1 de 13" with progress 1/13 ≈ 0.077, and step 12 reads
                            // "Pergunta 13 de 13" with progress 1.0.
                            Text(
                                text = "Pergunta ${current.step + 1} de ${anamnesisQuestions.size}",
                                style = MaterialTheme.typography.labelLarge,
                            )
                            LinearProgressIndicator(
                                progress = (current.step + 1).toFloat() / anamnesisQuestions.size,
                                modifier = Modifier.fillMaxWidth(),
                            )
                        }
                    }
                    // PAR-Q notice is shown only on the first question
                    if (question.parq && current.step == 0) {
                        item {
                            Card(
                                modifier = Modifier.fillMaxWidth(),
                                colors = CardDefaults.cardColors(
                                    containerColor = MaterialTheme.colorScheme.secondaryContainer,
                                    contentColor = MaterialTheme.colorScheme.onSecondaryContainer,
                                ),
                            ) {
                                Text(
                                    text = "PAR-Q: marcar Sim em qualquer item exige avaliação responsável antes de iniciar exercícios intensos.",
                                    modifier = Modifier.padding(16.dp),
                                    style = MaterialTheme.typography.bodyMedium,
                                )
                            }
                        }
                    }
                    item {
                        // The answer is looked up by key and is null for an unanswered question,
                        // which `QuestionCard` renders as no selection or an empty field.
                        QuestionCard(
                            question = question,
                            answer = current.answers[question.key],
                            onAnswer = { value -> viewModel.answer(question.key, value) },
                        )
                    }
                    // Extra summary and observations appear only on the final step (index 12),
                    // before the student submits.
                    if (current.step == anamnesisQuestions.lastIndex) {
                        item {
                            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                                // Counts entries in the answers map, so it reflects how many keys
                                // have a stored value, not whether those values are non-blank.
                                Text(
                                    text = "${current.answers.size} de ${anamnesisQuestions.size} respostas preenchidas",
                                    style = MaterialTheme.typography.bodyMedium,
                                )
                                // Moves one step back through the same `back` handler as the
                                // Voltar button, letting the student walk back to earlier answers.
                                TextButton(onClick = viewModel::back) {
                                    Text("Revisar respostas anteriores")
                                }
                                AnamnesisObservationsField(current, viewModel)
                            }
                        }
                    }
                    item {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                        ) {
                            // Disabled on step 0 because there is no earlier question to return
                            // to.
                            OutlinedButton(
                                onClick = viewModel::back,
                                enabled = current.step > 0,
                                modifier = Modifier
                                    .weight(1f)
                                    .heightIn(min = 48.dp),
                            ) {
                                Text("Voltar")
                            }
                            // Enabled only when the state's `canAdvance` is true; on the last step
                            // the same `next` handler is labelled "Enviar", so submission goes
                            // through `next` too.
                            Button(
                                onClick = viewModel::next,
                                enabled = current.canAdvance,
                                modifier = Modifier
                                    .weight(1f)
                                    .heightIn(min = 48.dp),
                            ) {
                                Text(if (current.step == anamnesisQuestions.lastIndex) "Enviar" else "Próxima")
                            }
                        }
                    }
                    // An inline error keeps the student inside the flow with their answers, unlike
                    // the full-screen Error and Failure states.
                    current.error?.let { message ->
                        item {
                            Text(
                                text = message,
                                color = MaterialTheme.colorScheme.error,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }
                    }
                }
            }
            is AnamnesisUiState.Done -> Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(inner)
                    .padding(24.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(text = "Anamnese enviada", style = MaterialTheme.typography.headlineSmall)
                // The `parqPositive` flag from the Done state picks between a highlighted warning
                // card and a plain all-clear line.
                if (current.parqPositive) {
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp),
                        colors = CardDefaults.cardColors(
                            containerColor = MaterialTheme.colorScheme.errorContainer,
                            contentColor = MaterialTheme.colorScheme.onErrorContainer,
                        ),
                    ) {
                        Text(
                            text = "Seu PAR-Q indicou atenção adicional. O personal deve revisar as respostas antes de liberar seu plano de treino.",
                            modifier = Modifier.padding(16.dp),
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                } else {
                    Text(
                        text = "PAR-Q sem alertas: o aluno pode iniciar com progressão gradual.",
                        modifier = Modifier.padding(top = 12.dp),
                    )
                }
                // Restarting calls `start` with the same student id directly, since the
                // `LaunchedEffect` above does not rerun while the id is unchanged.
                Button(
                    onClick = { viewModel.start(studentId) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp)
                        .heightIn(min = 48.dp),
                ) {
                    Text("Refazer anamnese")
                }
                OutlinedButton(
                    onClick = onBack,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp)
                        .heightIn(min = 48.dp),
                ) { Text("Voltar") }
            }
        }
    }
}

/**
 * Renders one question. PAR-Q items get tinted colours, a "PAR-Q" label and two answer buttons.
 * Other questions get a single text field. Every change is reported through `onAnswer` as the new
 * string value.
 */
@Composable
private fun QuestionCard(
    question: AnamnesisQuestion,
    answer: String?,
    onAnswer: (String) -> Unit,
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = if (question.parq) {
            CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.secondaryContainer,
                contentColor = MaterialTheme.colorScheme.onSecondaryContainer,
            )
        } else {
            CardDefaults.cardColors()
        },
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            if (question.parq) {
                Text(text = "PAR-Q", style = MaterialTheme.typography.labelMedium)
            }
            Text(text = question.text, style = MaterialTheme.typography.titleMedium)
            if (question.parq) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // The stored values are "sim" and "nao", separate from the displayed labels
                    // ("Não" has an accent), so the answers map holds the plain value strings.
                    listOf("sim" to "Sim", "nao" to "Não").forEach { (value, label) ->
                        val selected = answer == value
                        // Both buttons take weight 1f, so they split the row width equally and
                        // keep at least a 48dp touch height.
                        OutlinedButton(
                            onClick = { onAnswer(value) },
                            modifier = Modifier
                                .weight(1f)
                                .heightIn(min = 48.dp),
                        ) {
                            // Selection is shown only by bold text; both buttons keep the same
                            // outlined style.
                            Text(
                                text = label,
                                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                            )
                        }
                    }
                }
            } else {
                // `orEmpty` turns a null answer into an empty field. Passing `onAnswer` as
                // `onValueChange` sends every keystroke to the view model, and the field only
                // updates once the new answer comes back through state.
                OutlinedTextField(
                    value = answer.orEmpty(),
                    onValueChange = onAnswer,
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Resposta") },
                )
            }
        }
    }
}
