/*
 * Checks a first start with no saved session: after the splash, the login prompt and the Entrar
 * button show, and the splash title is gone.
 */
package app.pfc

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class StartTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun firstStartShowsTheLoginAfterTheSplash() {
        app.waitFor("Entre para continuar")
        app.compose.onNodeWithText("Entrar").assertIsDisplayed()
        app.compose.onNodeWithText("PERSONAL FIT CARE").assertDoesNotExist()
    }
}
