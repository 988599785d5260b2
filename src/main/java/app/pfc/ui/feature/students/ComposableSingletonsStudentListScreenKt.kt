package app.pfc.ui.feature.students

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Composable singletons used by [StudentListScreen] and its subcomposables.
 */
object ComposableSingletonsStudentListScreenKt {
    /**
     * Each value is built once when the object is initialised, so callers get the same instance on
     * every recomposition. Keys must stay distinct, because a changed key changes the group's
     * identity.
     */
    internal val lambda_1: @Composable () -> Unit = composableLambdaInstance(
        key = 1728870174,
        tracked = false,
        block = StudentListLambda1
    ) as @Composable () -> Unit

    /**
     * The lambda index does not follow the block index: lambda_2 runs StudentListLambda5 and is
     * the theme button's icon in TopBarActions.
     */
    internal val lambda_2: @Composable () -> Unit = composableLambdaInstance(
        key = 194156364,
        tracked = false,
        block = StudentListLambda5
    ) as @Composable () -> Unit

    /**
     * Icon for the IconButton that calls viewModel.load in TopBarActions.
     */
    internal val lambda_3: @Composable () -> Unit = composableLambdaInstance(
        key = 999874677,
        tracked = false,
        block = StudentListLambda6
    ) as @Composable () -> Unit

    /**
     * Typed with a RowScope receiver because TextButton content runs in a RowScope. Receiver lambdas
     * are used as the compiler built them: wrapped again, Kotlin's checked cast to a receiver lambda
     * type fails (a ComposableLambda counts as a two-argument function).
     */
    internal val lambda_4: @Composable RowScope.() -> Unit = StudentListLambda7

    internal val lambda_5: @Composable () -> Unit = composableLambdaInstance(
        key = 1600737315,
        tracked = false,
        block = StudentListLambda8
    ) as @Composable () -> Unit

    internal val lambda_6: @Composable () -> Unit = composableLambdaInstance(
        key = 712699778,
        tracked = false,
        block = StudentListLambda9
    ) as @Composable () -> Unit

    internal val lambda_7: @Composable RowScope.() -> Unit = StudentListLambda10

    internal val lambda_8: @Composable RowScope.() -> Unit = StudentListLambda11

    internal val lambda_9: @Composable RowScope.() -> Unit = StudentListLambda12

    internal val lambda_10: @Composable RowScope.() -> Unit = StudentListLambda2

    internal val lambda_11: @Composable RowScope.() -> Unit = StudentListLambda3

    internal val lambda_12: @Composable () -> Unit = composableLambdaInstance(
        key = 1956456672,
        tracked = false,
        block = StudentListLambda4
    ) as @Composable () -> Unit
}
