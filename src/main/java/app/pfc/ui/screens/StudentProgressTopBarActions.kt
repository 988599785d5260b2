/*
 * Renders the top bar actions: an icon button that opens the theme dialog by setting the shared
 * flag to true, and a text button that runs the given logout callback. This class only ever sets
 * the flag to true and never resets it.
 */
package app.pfc.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class StudentProgressTopBarActions(
    private val onLogout: () -> Unit,
    private val showThemeDialogState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Remembered so the same click lambda survives recompositions instead of being recreated
        // each time.
        val openThemeDialog = remember { { showThemeDialogState.value = true } }
        IconButton(
            onClick = openThemeDialog,
            content = ComposableSingletonsStudentProgressScreenKt.themeIcon,
        )
        TextButton(
            onClick = onLogout,
            content = ComposableSingletonsStudentProgressScreenKt.logoutLabel,
        )
    }
}
