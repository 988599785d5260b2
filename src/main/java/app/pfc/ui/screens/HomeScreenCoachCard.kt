/*
 * Renders the coach-reply section of the home screen as children of the caller's Column: a header
 * row with a badge and the coach's update label, the reply in bold, the student's last feedback
 * summary, then a full-width button. All text is read from coachPulse.value, so the card
 * recomposes when that State changes. The button hands activeItems to
 * viewModel.simulateCoachAdjustment.
 */
package app.pfc.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import app.pfc.data.CoachPulseState
import app.pfc.data.local.WorkoutItemEntity
import app.pfc.ui.theme.NeoBadge
import app.pfc.ui.theme.NeoOutlinedButton

@Composable
internal fun ColumnScope.HomeScreenCoachCard(
    viewModel: HomeViewModel,
    activeItems: List<WorkoutItemEntity>,
    coachPulse: State<CoachPulseState>
) {
    // SpaceBetween with fillMaxWidth pins the badge to the left edge and the update label to the
    // right edge.
    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.fillMaxWidth()
    ) {
        NeoBadge(text = "RESPOSTA DO PERSONAL", color = MaterialTheme.colorScheme.secondary)
        Text(
            coachPulse.value.coachUpdatedAtLabel,
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
    Text(
        coachPulse.value.coachReplyMessage,
        style = MaterialTheme.typography.bodyMedium,
        fontWeight = FontWeight.Bold
    )
    Text(
        "Seu último envio: ${coachPulse.value.lastStudentFeedbackSummary}",
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
    // The click passes the activeItems list from the latest composition; the card itself never
    // changes that list.
    NeoOutlinedButton(
        modifier = Modifier.fillMaxWidth(),
        onClick = { viewModel.simulateCoachAdjustment(activeItems) },
        color = MaterialTheme.colorScheme.primary
    ) {
        Text("Simular ajuste em 1 clique")
    }
}
