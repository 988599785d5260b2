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
     * Typed with a RowScope receiver because TextButton content runs in a RowScope.
     */
    internal val lambda_4: @Composable RowScope.() -> Unit = composableLambdaInstance(
        key = -796213780,
        tracked = false,
        block = StudentListLambda7
    ) as @Composable RowScope.() -> Unit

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

    internal val lambda_7: @Composable RowScope.() -> Unit = composableLambdaInstance(
        key = -466230913,
        tracked = false,
        block = StudentListLambda10
    ) as @Composable RowScope.() -> Unit

    internal val lambda_8: @Composable RowScope.() -> Unit = composableLambdaInstance(
        key = 2015572790,
        tracked = false,
        block = StudentListLambda11
    ) as @Composable RowScope.() -> Unit

    internal val lambda_9: @Composable RowScope.() -> Unit = composableLambdaInstance(
        key = 1023579542,
        tracked = false,
        block = StudentListLambda12
    ) as @Composable RowScope.() -> Unit

    internal val lambda_10: @Composable RowScope.() -> Unit = composableLambdaInstance(
        key = -1006660419,
        tracked = false,
        block = StudentListLambda2
    ) as @Composable RowScope.() -> Unit

    internal val lambda_11: @Composable RowScope.() -> Unit = composableLambdaInstance(
        key = -884378287,
        tracked = false,
        block = StudentListLambda3
    ) as @Composable RowScope.() -> Unit

    internal val lambda_12: @Composable () -> Unit = composableLambdaInstance(
        key = 1956456672,
        tracked = false,
        block = StudentListLambda4
    ) as @Composable () -> Unit
}
