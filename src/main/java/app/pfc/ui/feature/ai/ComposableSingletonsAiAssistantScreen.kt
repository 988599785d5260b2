/*
 * Holds four reusable composable lambdas for the AI assistant screen: its title, a back-arrow
 * icon, a snackbar host and a send label. Each is an internal var, so callers read whatever lambda
 * is currently stored, and code in this module can replace it.
 */
package app.pfc.ui.feature.ai

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.pfc.ui.feature.anamnesis.Res

internal object ComposableSingletonsAiAssistantScreen {

    /**
     * The title's bottom gap comes from the shared AiAssistantLayoutTokens, not a local value.
     */
    internal var title: @Composable () -> Unit = {
        ScreenTitle(text = UiText.Resolved(value = Res.string.ai_assistant_title), marginBottom = AiAssistantLayoutTokens.TitleBottomSpace)
    }

    internal var backIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = UiText.Resolved(value = Res.string.common_back).resolve())
    }

    /**
     * The host is bound to a SnackbarHostState built inside this lambda rather than one supplied
     * by a caller.
     */
    internal var snackbarHost: @Composable () -> Unit = {
        SnackbarHost(hostState = SnackbarHostState())
    }

    /**
     * This lambda has RowScope as its receiver, so it can only be called from a row content slot
     * such as a button's.
     */
    internal var reviewLabel: @Composable RowScope.() -> Unit = {
        Text(text = UiText.Resolved(value = Res.string.ai_assistant_send).resolve())
    }
}
