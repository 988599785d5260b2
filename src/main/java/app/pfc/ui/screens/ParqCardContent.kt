/*
 * Lays out the body of a physical-assessment card as consecutive children of the caller's Column:
 * an icon-and-title row, a row of three colored badges with fixed text, a status line from the
 * shared pulse state, and a full-width button. Nothing is remembered locally; the card reads pulse
 * and only writes true into showParqDialog, leaving the caller to show the dialog and reset the
 * flag.
 */
package app.pfc.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.HealthAndSafety
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.pfc.data.CoachPulseState
import app.pfc.ui.theme.NeoBadge
import app.pfc.ui.theme.NeoOutlinedButton

// Content of the physical assessment / PAR-Q card; the button opens the PAR-Q dialog.
@Composable
internal fun ColumnScope.ParqCardContent(
    pulse: State<CoachPulseState>,
    showParqDialog: MutableState<Boolean>,
) {
    // Read once so the header icon and the button share one color value.
    val tertiary = MaterialTheme.colorScheme.tertiary
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = Icons.Filled.HealthAndSafety,
            contentDescription = null,
            tint = tertiary,
        )
        Text(
            text = "AVALIAÇÃO FÍSICA & PAR-Q",
            style = MaterialTheme.typography.titleMedium,
        )
    }
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Badge texts are literals, so they never change with pulse.
        NeoBadge(text = "74.5 KG", color = MaterialTheme.colorScheme.primary)
        NeoBadge(text = "IMC 23.8", color = MaterialTheme.colorScheme.secondary)
        // Only this badge passes a contentColor, onTertiary, alongside its tertiary color.
        NeoBadge(
            text = "RCQ 0.81",
            color = MaterialTheme.colorScheme.tertiary,
            contentColor = MaterialTheme.colorScheme.onTertiary,
        )
    }
    // Reading pulse.value here makes this composable recompose whenever the shared state changes.
    Text(
        text = pulse.value.parqStatusLabel,
        style = MaterialTheme.typography.bodySmall,
    )
    // The click only sets the flag to true; nothing in this card sets it back to false.
    NeoOutlinedButton(
        onClick = { showParqDialog.value = true },
        modifier = Modifier.fillMaxWidth(),
        color = tertiary,
    ) {
        Icon(
            imageVector = Icons.Filled.HealthAndSafety,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
        )
        Spacer(Modifier.width(6.dp))
        Text("Questionário de Prontidão")
    }
}
