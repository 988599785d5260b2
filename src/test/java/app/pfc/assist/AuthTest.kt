package app.pfc.assist

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.pfc.AppRule
import app.pfc.data.remote.TokenStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Issue 6: sign in on each side, blank fields refused, logout back to the login. */
@RunWith(AndroidJUnit4::class)
class AuthTest {
    @get:Rule
    val app = AppRule()

    private val tokens get() = TokenStore(ApplicationProvider.getApplicationContext())

    @Test
    fun blankPasswordIsRefusedThenStudentSignsInToHome() {
        app.signIn("maria@pfc.app", "", "Aluno")
        app.waitFor("Informe e-mail e senha.")
        app.compose.onNodeWithText("Entrar como").assertExists()
        assertNull(tokens.getAccessToken())

        app.compose.onNodeWithText("Senha").performTextInput("segredo")
        app.compose.onNodeWithText("Entrar").performClick()
        app.waitFor("Início")
        assertNotNull(tokens.getAccessToken())
        assertEquals("student", tokens.getRole())
    }

    @Test
    fun logoutFromEachSideReturnsToLogin() {
        app.signIn("personal@pfc.app", "segredo", "Personal trainer")
        app.waitFor("Meus alunos")
        assertEquals("trainer", tokens.getRole())
        app.compose.onNodeWithText("Sair").performClick()
        app.waitFor("Entrar como")
        assertNull(tokens.getAccessToken())

        app.signIn("maria@pfc.app", "segredo", "Aluno")
        app.waitFor("Início")
        app.compose.onNodeWithText("Sair").performClick()
        app.waitFor("Entrar como")
        // The next start opens on the login, which MainActivity picks when no token is kept.
        assertNull(tokens.getAccessToken())
        assertNull(tokens.getRole())
    }
}

/** Fills the login and taps Entrar with the role chip [roleLabel]. */
internal fun AppRule.signIn(email: String, password: String, roleLabel: String) {
    waitFor("Entrar como")
    compose.onNodeWithText("E-mail").performTextInput(email)
    if (password.isNotEmpty()) compose.onNodeWithText("Senha").performTextInput(password)
    compose.onNodeWithText(roleLabel).performClick()
    compose.onNodeWithText("Entrar").performClick()
}

/** From the student list, opens [student] and then its [action]. */
internal fun AppRule.openStudentAction(student: String, action: String) {
    waitFor(student)
    compose.onNodeWithText(student).performClick()
    waitFor(action)
    compose.onNodeWithText(action).performClick()
}
