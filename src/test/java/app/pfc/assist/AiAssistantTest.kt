/*
 * Drives the trainer's AI assistant through the UI. The first test reviews two students. The
 * second applies a previewed routine, checks it appears in the routine builder, then signs in as
 * the student and checks her home loads it. AppRule("trainer") saves a trainer session first, so
 * each test starts on the student list.
 */
package app.pfc.assist

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.pfc.AppRule
import app.pfc.demo.DemoStore
import app.pfc.student.resetBridge
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Issue 10: the AI review of two students, then a draft applied and loaded by the student. */
@RunWith(AndroidJUnit4::class)
class AiAssistantTest {
    @get:Rule
    val app = AppRule("trainer")

    private val c get() = app.compose

    /**
     * Runs both before and after each test, because the bridge and DemoStore last for the whole
     * JVM. Without it, a draft or applied routine from one test would leak into the next. Only
     * routines whose id starts with rot-ai- are removed, so other routines stay.
     */
    @Before
    @After
    fun cleanDemoState() {
        resetBridge()
        DemoStore.routinesByStudent["stu-maria"]?.removeAll { it.id.startsWith("rot-ai-") }
    }

    @Test
    fun reviewProgressesMariaAndFlagsJoaosPain() {
        app.openStudentAction("Maria Clara", "Assistente de IA")
        app.waitFor("Revisar com IA")
        c.onNodeWithText("Revisar com IA").performClick()
        // Review results are matched by substring on the recommendation code. For Maria the test
        // expects a load progression, no safety alerts and her Borg 6/10.
        app.waitFor("progredir_carga", substring = true)
        c.onNodeWithText("Sem alertas de segurança").assertExists()
        c.onNodeWithText("Borg 6/10", substring = true).assertExists()

        // Two back presses: from the assistant to the student's actions, then to the student list,
        // where João is opened next.
        c.onNodeWithContentDescription("Voltar").performClick()
        app.waitFor("Assistente de IA")
        c.onNodeWithContentDescription("Voltar").performClick()
        app.openStudentAction("João Pedro", "Assistente de IA")
        app.waitFor("Revisar com IA")
        c.onNodeWithText("Revisar com IA").performClick()
        app.waitFor("reduzir_ou_trocar", substring = true)
        c.onNodeWithText("Dor relatada", substring = true).assertExists()
    }

    @Test
    fun appliedDraftIsListedAndLoadedOnStudentHome() {
        app.openStudentAction("Maria Clara", "Assistente de IA")
        app.waitFor("Gerar prévia")
        // Picks 4 days and the advanced level. The preview should then list four workouts, each
        // with three exercises, which the count check below verifies.
        c.onNodeWithText("4").performScrollTo().performClick()
        c.onNodeWithText("Avançado").performScrollTo().performClick()
        c.onNodeWithText("Objetivo (opcional)").performScrollTo().performTextInput("Força")
        c.onNodeWithText("Gerar prévia").performScrollTo().performClick()
        app.waitFor("Prévia: Força ABCD (avancado)", substring = true)
        c.onAllNodesWithText("3 exercício(s)", substring = true).assertCountEquals(4)
        // Applying sends what was previewed, not the days picked since.
        c.onNodeWithText("3").performScrollTo().performClick()
        val apply = "Aplicar esta versão ao aluno (cria versão, preserva a anterior)"
        c.onNodeWithText(apply).performScrollTo().performClick()
        // Waiting for the apply button to vanish confirms the apply finished before the test
        // navigates away.
        app.gone(apply)

        c.onNodeWithContentDescription("Voltar").performClick()
        app.waitFor("Montar rotina")
        c.onNodeWithText("Montar rotina").performClick()
        app.waitFor("Força ABCD (avancado)")

        // Two system back presses return to the student list, whose Sair button logs the trainer
        // out.
        c.activity.onBackPressedDispatcher.onBackPressed()
        app.waitFor("Assistente de IA")
        c.activity.onBackPressedDispatcher.onBackPressed()
        app.waitFor("Sair")
        c.onNodeWithText("Sair").performClick()
        // Signing in as Maria lets her home pick up the applied draft. The test expects its notice
        // and a fourth workout, Treino D, which shows the four-day version arrived.
        app.signIn("maria@pfc.app", "segredo", "Aluno")
        app.waitFor("Nova ficha enviada pelo Personal carregada!")
        app.waitFor("Treino D", substring = true)
    }
}
