/*
 * Runs UI tests on the student's progress tab in the full app that AppRule("student") starts.
 * SharedDemoBridge is reset before and after each test, so the coach pulse starts the same way
 * every time. The first test finishes a session with pain feedback and follows it to the progress
 * card, a simulated coach reply and the Home screen. The second fills the PAR-Q dialog with all
 * Não, then with one Sim, and reads the status label each time. The third picks avatar chips and
 * checks that they are stored and are selected when the 3D studio opens.
 */
package app.pfc.student

import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.pfc.AppRule
import app.pfc.data.SharedDemoBridge
import app.pfc.data.remote.TokenStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Issue 5, jobs 1 to 3: the progress tab and the coach pulse, as MainActivity joins them. */
@RunWith(AndroidJUnit4::class)
class StudentProgressTest {
    @get:Rule
    val app = AppRule("student")

    private val compose get() = app.compose

    /**
     * Resets both before and after, so that neither an earlier test's pulse nor this test's own
     * pulse carries over.
     */
    @Before
    @After
    fun resetPulse() = resetBridge()

    /**
     * Switches to the Progresso tab and waits for its title, so later finders see the tab's
     * content.
     */
    private fun openProgress() {
        app.waitFor("Progresso")
        compose.onNodeWithText("Progresso").performClick()
        app.waitFor("Meu progresso")
    }

    /** 320 dp wide, as the feedback dialog's text field needs under Robolectric (see StudentWorkoutTest). */
    @Test
    @Config(qualifiers = "w320dp-h891dp")
    fun painFeedbackReachesCoachCardReplyAndHome() {
        app.waitFor("Iniciar Treino A · Superiores")
        compose.onNodeWithText("Iniciar Treino A · Superiores").performClick()
        app.waitFor("Encerrar sessão")
        compose.onNodeWithText("Encerrar sessão").performClick()
        // Picks Borg 9 and marks pain with the note "joelho"; the progress card then reads "Borg
        // 9/10 · dor: joelho".
        compose.onNodeWithText("9").performClick()
        compose.onNodeWithText("Senti dor ou desconforto articular").performClick()
        compose.onNodeWithText("Observações").performTextInput("joelho")
        compose.onNodeWithText("Finalizar sessão").performClick()

        openProgress()
        app.waitFor("Último envio: Borg 9/10 · dor: joelho")
        compose.onNodeWithText("Simular resposta do Personal").performClick()
        // The match uses substring because the reply text goes on past the pain note.
        app.waitFor("Vi seu relato de dor (joelho)", substring = true)

        compose.onNodeWithText("Início").performClick()
        app.waitFor("Personal respondeu")
        // The reply can match more than one node on Home, so only the first match is checked.
        compose.onAllNodesWithText("Vi seu relato de dor (joelho)", substring = true)[0].assertExists()
    }

    @Test
    fun parqAllNoIsClearAnySimAlertsAndClosingChangesNothing() {
        openProgress()
        // Reads the current status label from the bridge, so the test can show that closing the
        // dialog without saving leaves the label unchanged.
        val before = SharedDemoBridge.pulse.value.parqStatusLabel
        compose.onNodeWithText("Questionário de Prontidão").performScrollTo().performClick()
        compose.onNodeWithText("Fechar").performClick()
        compose.onNodeWithText(before).assertExists()

        fun answer(firstSim: Boolean) {
            compose.onNodeWithText("Questionário de Prontidão").performScrollTo().performClick()
            val inDialog = hasAnyAncestor(isDialog())
            // Counts the Não buttons in the dialog to get the number of questions, one Não per
            // question.
            val no = compose.onAllNodes(hasText("Não") and inDialog).fetchSemanticsNodes().size
            for (i in 0 until no) {
                val label = if (i == 0 && firstSim) "Sim" else "Não"
                // On a Sim run, question 0 taps the only Sim match, index 0, and each other
                // question i taps Não match i. Each button is scrolled into view first, because
                // the dialog scrolls.
                compose.onAllNodes(hasText(label) and inDialog)[if (label == "Sim") 0 else i].performScrollTo().performClick()
            }
            compose.onNodeWithText("Salvar").performClick()
        }
        answer(firstSim = false)
        app.waitFor("PAR-Q sem restrições: apto para treinar.")
        answer(firstSim = true)
        // A single Sim gives the alert with a count of 1.
        app.waitFor("⚠ PAR-Q com 1 resposta(s) \"Sim\": procure liberação médica antes de treinar.")
    }

    @Test
    fun avatarChipsAreKeptAndOpenTheStudioWithThem() {
        openProgress()
        // Each chip is selected as soon as it is tapped. TokenStore then holds the keys titan,
        // pro_kit and female.
        for (label in listOf("Titânio", "Kit Pro", "Feminino")) {
            compose.onNodeWithText(label).performScrollTo().performClick()
            compose.onNodeWithText(label).assertIsSelected()
        }
        val store = TokenStore(ApplicationProvider.getApplicationContext())
        assertEquals(listOf("titan", "pro_kit", "female"), listOf(store.getAvatarSkin(), store.getAvatarOutfit(), store.getAvatarSex()))

        compose.onNodeWithText("ABRIR ESTÚDIO 3D").performScrollTo().performClick()
        app.waitFor("BIOMECÂNICA 3D")
        // The match is limited to the dialog, so the Feminino chip on the progress tab does not
        // also match.
        compose.onNode(hasText("Feminino") and hasAnyAncestor(isDialog())).assertIsSelected()
    }
}
