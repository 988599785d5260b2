package app.pfc.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Composable singletons used by [StudentProgressScreen]'s parts: built once, so callers get the
 * same instance on every recomposition.
 */
object ComposableSingletonsStudentProgressScreenKt {
    /** Icon of the theme button in [StudentProgressTopBarActions]. */
    internal val themeIcon: @Composable () -> Unit = { Icon(Icons.Default.Palette, contentDescription = "Temas") }

    /** Label of the logout button in [StudentProgressTopBarActions]. */
    internal val logoutLabel: @Composable RowScope.() -> Unit = { Text("Sair") }

    /** Label of the simulate button in [CoachFeedbackContent]. */
    internal val simulateLabel: @Composable RowScope.() -> Unit = { Text("Simular resposta do Personal") }
}
