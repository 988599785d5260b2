package app.pfc

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import app.pfc.data.remote.AuthTokens
import app.pfc.data.remote.TokenStore
import java.util.concurrent.TimeUnit
import org.jetbrains.compose.resources.AndroidContextProvider
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/**
 * Starts the app as the README does: JetBrains' resource provider first (Robolectric starts no
 * manifest provider), then [MainActivity]. With a [role] ("trainer" or "student") a session is
 * saved first, so the app opens on that side instead of the login.
 */
class AppRule(private val role: String? = null) : TestRule {
    val compose = createAndroidComposeRule<MainActivity>()

    override fun apply(base: Statement, description: Description): Statement {
        val inner = compose.apply(base, description)
        return object : Statement() {
            override fun evaluate() {
                Robolectric.setupContentProvider(AndroidContextProvider::class.java, "app.pfc.demo.resources.AndroidContextProvider")
                role?.let {
                    TokenStore(ApplicationProvider.getApplicationContext()).apply {
                        save(AuthTokens("test-access", "test-refresh"))
                        setRole(it)
                    }
                }
                inner.evaluate()
            }
        }
    }

    /**
     * Waits for [condition], moving Robolectric's main looper clock on too: the demo gateways'
     * delays run there and never end otherwise.
     */
    fun until(timeoutMillis: Long = 15_000, condition: () -> Boolean) = compose.waitUntil(timeoutMillis) {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        condition()
    }

    /** Waits until [text] shows (a substring when [substring]), the splash and loads included. */
    fun waitFor(text: String, substring: Boolean = false, timeoutMillis: Long = 15_000) = until(timeoutMillis) {
        compose.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()
    }

    /** Waits until no node shows [text]. */
    fun gone(text: String) = until { compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }
}
