/*
 * Shows a full-width outlined text field bound to the flow state's observations text, and sends
 * every edit to the view model's onObservationsChanged.
 */
package app.pfc.ui.feature.anamnesis

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import org.jetbrains.compose.resources.stringResource

@Composable
internal fun LazyItemScope.AnamnesisObservationsField(state: AnamnesisUiState.Flow, viewModel: AnamnesisViewModel) {
    // The field is controlled: it shows only state.observations, so typed text appears once the
    // view model updates the state and the field recomposes.
    OutlinedTextField(
        value = state.observations,
        onValueChange = viewModel::onObservationsChanged,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(text = stringResource(Res.string.anamnesis_observations_label)) },
    )
}
