/*
 * Draws the student list's top-bar actions. A theme button sets the shared dialog flag, a reload
 * button calls the view model's load, and a logout text button calls the supplied callback.
 */
package app.pfc.ui.feature.students

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class TopBarActions(
    private val viewModel: StudentListViewModel,
    private val onLogout: () -> Unit,
    private val showThemeDialog: MutableState<Boolean>
) {
    /**
     * Takes a RowScope receiver, so it can only be called inside a row scope such as a top bar's
     * actions.
     */
    @Composable
    operator fun RowScope.invoke() {
        // Has no remember keys, because showThemeDialog is fixed by the constructor, so one lambda
        // instance serves every recomposition.
        val onThemeClick = remember { { showThemeDialog.value = true } }
        IconButton(
            onClick = onThemeClick,
            content = ComposableSingletonsStudentListScreenKt.themeIcon
        )
        // Function reference on the view model, re-created when the view model changes
        val onReloadClick = remember(viewModel) { viewModel::load }
        // Only this button sets a 48 dp minimum height.
        IconButton(
            onClick = onReloadClick,
            modifier = Modifier.heightIn(min = 48.dp),
            content = ComposableSingletonsStudentListScreenKt.reloadIcon
        )
        // The label lambda needs the RowScope receiver that TextButton gives its content.
        TextButton(
            onClick = onLogout,
            content = ComposableSingletonsStudentListScreenKt.logoutLabel
        )
    }
}
