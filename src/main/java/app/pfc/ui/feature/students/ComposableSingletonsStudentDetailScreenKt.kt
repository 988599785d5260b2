/*
 * Holds the detail screen's title and back-arrow content as shared composable lambdas. Each is
 * built once, when the object initializes, and is then reused on every composition.
 */
package app.pfc.ui.feature.students

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Composable singletons used by [StudentDetailScreen] and its subcomposables.
 */
object ComposableSingletonsStudentDetailScreenKt {
    internal val title: @Composable () -> Unit = composableLambdaInstance(
        key = -1770391103,
        tracked = false,
        block = StudentDetailTitle
    ) as @Composable () -> Unit

    /**
     * BackButtonContent passes this as the IconButton content.
     */
    internal val backIcon: @Composable () -> Unit = composableLambdaInstance(
        key = -1215916000,
        tracked = false,
        block = StudentDetailBackIcon
    ) as @Composable () -> Unit
}
