/*
 * Draws the back and next buttons of the anamnesis flow side by side, each taking half the row
 * width and at least 48dp of height. Taps go straight to the view model's back and next methods.
 * Both buttons are disabled while state.saving is true.
 */
package app.pfc.ui.feature.anamnesis

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource

@Composable
internal fun LazyItemScope.AnamnesisActionRow(viewModel: AnamnesisViewModel, state: AnamnesisUiState.Flow) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Back is disabled on the first step and during a save. For example, step 0 disables it,
        // while step 2 with saving false enables it.
        OutlinedButton(
            onClick = viewModel::back,
            modifier = Modifier.weight(1f).heightIn(min = 48.dp),
            enabled = state.step > 0 && !state.saving,
        ) {
            Text(text = stringResource(Res.string.common_back))
        }
        // Next is enabled only when state.canAdvance is true and no save is running. The step
        // index plays no part here.
        Button(
            onClick = viewModel::next,
            modifier = Modifier.weight(1f).heightIn(min = 48.dp),
            enabled = state.canAdvance && !state.saving,
        ) {
            // NextButtonLabel picks the label text from the whole flow state.
            NextButtonLabel(state)
        }
    }
}
