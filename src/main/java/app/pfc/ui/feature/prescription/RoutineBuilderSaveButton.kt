/*
 * Draws the routine builder's save action as a text button inside a row. The button is enabled
 * only while state.canSave is true.
 */
package app.pfc.ui.feature.prescription

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.RoutineBuilderSaveButton(
    viewModel: RoutineBuilderViewModel,
    state: RoutineBuilderState,
) {
    // Keying remember on viewModel keeps the same bound reference across recompositions. A new
    // reference is made only when a different view model is passed in.
    val onSave = remember(viewModel) { viewModel::save }
    TextButton(
        onClick = onSave,
        enabled = state.canSave,
        modifier = Modifier.heightIn(min = 48.dp),
    ) {
        Text(text = "Salvar")
    }
}
