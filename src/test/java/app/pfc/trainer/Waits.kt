package app.pfc.trainer

import androidx.compose.ui.test.onAllNodesWithText
import app.pfc.AppRule
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper

/** Waits for [condition], moving Robolectric's clock on too: else the demo gateways' delays never end. */
internal fun AppRule.until(condition: () -> Boolean) = compose.waitUntil(15_000) {
    ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
    condition()
}

internal fun AppRule.shows(text: String, substring: Boolean = false) =
    until { compose.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty() }

internal fun AppRule.gone(text: String) = until { compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }
