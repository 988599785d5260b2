/*
 * Draws a full-width outlined button inside a lazy list item. A tap sets the caller-owned
 * kindDialog flag to true, and any composable reading that state recomposes in response.
 */
package app.pfc.ui.feature.prescription

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.RoutineBuilderAddKindButton(kindDialog: MutableState<Boolean>) {
    // The button only ever sets the flag to true. Something else holding kindDialog has to reset
    // it to false.
    OutlinedButton(
        onClick = { kindDialog.value = true },
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp),
    ) {
        // The S28 by S12 text padding adds space on top of the OutlinedButton's own content
        // padding.
        Text(
            text = "+ Bloco",
            style = PFCType.CardTitle,
            color = MaterialTheme.colorScheme.onSurface,
            modifier = Modifier.padding(horizontal = PFCSpacing.S28, vertical = PFCSpacing.S12),
        )
    }
}
