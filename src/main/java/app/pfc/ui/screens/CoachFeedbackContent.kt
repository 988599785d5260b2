/*
 * Shows the personal coach's latest reply and a summary of the student's last feedback, both read
 * from a shared pulse state, followed by a full-width button that asks the view model to simulate
 * a coach response. Because invoke reads pulse.value while composing, the texts refresh whenever
 * that state changes.
 */
package app.pfc.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

import app.pfc.data.CoachPulseState
import app.pfc.ui.theme.NeoBadge
import app.pfc.ui.theme.NeoOutlinedButton

internal class CoachFeedbackContent(
    private val viewModel: StudentProgressViewModel,
    private val pulse: State<CoachPulseState>,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        NeoBadge("FEEDBACK & AJUSTE DO PERSONAL", MaterialTheme.colorScheme.secondary)
        // Reading pulse.value here subscribes this composition to the pulse state.
        Text(
            text = pulse.value.coachReplyMessage,
            style = MaterialTheme.typography.bodyLarge,
            fontWeight = FontWeight.Bold,
        )
        Text(
            text = "Último envio: ${pulse.value.lastStudentFeedbackSummary}",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // Keyed on the view model, so the same click handler is reused across recompositions and
        // rebuilt only when a different view model is passed.
        val simulateCoachResponse = remember(viewModel) {
            SimulateCoachResponse(viewModel)
        }
        NeoOutlinedButton(
            onClick = simulateCoachResponse,
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.primary,
            content = ComposableSingletonsStudentProgressScreenKt.simulateLabel,
        )
    }
}
