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
    internal val title: @Composable () -> Unit = composableLambdaInstance(
        key = 1728870174,
        tracked = false,
        block = StudentListTitle
    ) as @Composable () -> Unit

    /**
     * The theme button's icon in TopBarActions.
     */
    internal val themeIcon: @Composable () -> Unit = composableLambdaInstance(
        key = 194156364,
        tracked = false,
        block = StudentListThemeIcon
    ) as @Composable () -> Unit

    /**
     * Icon for the IconButton that calls viewModel.load in TopBarActions.
     */
    internal val reloadIcon: @Composable () -> Unit = composableLambdaInstance(
        key = 999874677,
        tracked = false,
        block = StudentListReloadIcon
    ) as @Composable () -> Unit

    /**
     * Typed with a RowScope receiver because TextButton content runs in a RowScope. Receiver lambdas
     * are used as the compiler built them: wrapped again, Kotlin's checked cast to a receiver lambda
     * type fails (a ComposableLambda counts as a two-argument function).
     */
    internal val logoutLabel: @Composable RowScope.() -> Unit = StudentListLogoutLabel

    internal val inviteButtonText: @Composable () -> Unit = composableLambdaInstance(
        key = 1600737315,
        tracked = false,
        block = StudentListInviteButtonText
    ) as @Composable () -> Unit

    internal val inviteButtonIcon: @Composable () -> Unit = composableLambdaInstance(
        key = 712699778,
        tracked = false,
        block = StudentListInviteButtonIcon
    ) as @Composable () -> Unit

    internal val inviteDoneLabel: @Composable RowScope.() -> Unit = StudentListInviteDoneLabel

    internal val inviteRetryLabel: @Composable RowScope.() -> Unit = StudentListInviteRetryLabel

    internal val inviteGenerateLabel: @Composable RowScope.() -> Unit = StudentListInviteGenerateLabel

    internal val inviteCancelLabel: @Composable RowScope.() -> Unit = StudentListInviteCancelLabel

    internal val inviteCopyLinkLabel: @Composable RowScope.() -> Unit = StudentListInviteCopyLinkLabel

    internal val inviteEmailLabel: @Composable () -> Unit = composableLambdaInstance(
        key = 1956456672,
        tracked = false,
        block = StudentListInviteEmailLabel
    ) as @Composable () -> Unit
}
