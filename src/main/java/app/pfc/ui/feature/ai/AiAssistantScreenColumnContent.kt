/*
 * Renders the draft-generation section of the AI assistant screen: chips for days per week and
 * level, a goal field, a preview button and, once a draft exists, its summary and an apply button.
 * Every control reads from the passed State snapshot and writes back only through viewModel
 * setters or generateDraft, so the section redraws when the view model updates that state.
 * Generating with applyDirectly false fills draftResult, and the apply button appears only while
 * that result is not applied.
 */
package app.pfc.ui.feature.ai

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun ColumnScope.AiAssistantScreenColumnContent(
    viewModel: AiAssistantViewModel,
    studentId: String,
    state: State<AiAssistantUiState>,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp),
        modifier = Modifier.padding(16.dp)
    ) {
        Text("2. Gerar rascunho de treino", style = MaterialTheme.typography.titleMedium)
        Text("Dias por semana", style = MaterialTheme.typography.labelMedium)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Only these four counts are offered, so if daysPerWeek holds any other value, no chip
            // shows as selected.
            listOf(2, 3, 4, 5).forEach { days ->
                FilterChip(
                    selected = state.value.daysPerWeek == days,
                    onClick = { viewModel.setDaysPerWeek(days) },
                    label = { Text("$days") }
                )
            }
        }
        Text("Nível", style = MaterialTheme.typography.labelMedium)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each pair maps the stored level value (unaccented) to its shown label; selection
            // compares against the stored value, so a level outside these three leaves every chip
            // unselected.
            listOf("iniciante" to "Iniciante", "intermediario" to "Intermediário", "avancado" to "Avançado").forEach { (value, label) ->
                FilterChip(
                    selected = state.value.level == value,
                    onClick = { viewModel.setLevel(value) },
                    label = { Text(label) }
                )
            }
        }
        OutlinedTextField(
            value = state.value.goal,
            onValueChange = viewModel::setGoal,
            label = { Text("Objetivo (opcional)") },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true
        )
        // Disabled while isPrescribing is true, so a second request cannot start while one is
        // running; the apply button below uses the same guard.
        OutlinedButton(
            onClick = { viewModel.generateDraft(studentId, applyDirectly = false) },
            enabled = !state.value.isPrescribing,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp),
        ) {
            Text(if (state.value.isPrescribing) "Gerando…" else "Gerar prévia")
        }

        // Nothing below is drawn while draftResult is null.
        state.value.draftResult?.let { result ->
            SafetyFlagsBanner(flags = result.safetyFlags)
            Text(
                "Prévia: ${result.draft.routineName} (${result.model})",
                style = MaterialTheme.typography.titleSmall
            )
            result.draft.workouts.forEach { workout ->
                val exercises = workout.blocks.sumOf { it.exercises.size }
                Text("• Treino ${workout.label}: $exercises exercício(s)", style = MaterialTheme.typography.bodySmall)
            }
            // Once the result is applied, the button is hidden and only the summary above remains.
            if (!result.applied) {
                // Applying sends again the request that gave the preview above, so options
                // changed since then don't reach the student.
                Button(
                    onClick = { viewModel.generateDraft(studentId, applyDirectly = true) },
                    enabled = !state.value.isPrescribing,
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 48.dp),
                ) {
                    Text("Aplicar esta versão ao aluno (cria versão, preserva a anterior)")
                }
            }
        }
    }
}
