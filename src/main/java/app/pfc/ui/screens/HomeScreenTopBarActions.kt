/*
 * Supplies the home top bar's action slots: a palette button that sets the caller-owned
 * showThemeDialog flag to true, a refresh button that calls viewModel.refresh, and a logout text
 * button that invokes onLogout directly.
 */
package app.pfc.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun RowScope.HomeScreenTopBarActions(
    viewModel: HomeViewModel,
    onLogout: () -> Unit,
    showThemeDialog: MutableState<Boolean>
) {
    // This only sets the flag to true; closing the dialog is left to whoever reads and resets
    // showThemeDialog.
    IconButton(onClick = { showThemeDialog.value = true }) {
        Icon(Icons.Default.Palette, contentDescription = "Temas")
    }
    IconButton(onClick = { viewModel.refresh() }) {
        Icon(Icons.Default.Refresh, contentDescription = "Recarregar")
    }
    TextButton(onClick = onLogout) {
        Text("Sair")
    }
}
