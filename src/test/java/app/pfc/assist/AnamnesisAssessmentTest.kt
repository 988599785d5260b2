/*
 * Drives the trainer's anamnesis and physical assessment screens end to end, using Compose finders
 * on the app that AppRule("trainer") starts. Each test enters through openStudentAction, which
 * opens a student and then one of that student's actions. Before each step it calls app.waitFor,
 * so the label it needs is on screen before it taps. The anamnesis test checks that Próxima is
 * gated on an answer, that Voltar keeps answers, and that a Sim answer leads to the PAR-Q alert.
 * The assessment test checks the BMI text with and without a height, and the comparison of the two
 * latest assessments.
 */
package app.pfc.assist

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.pfc.AppRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Issue 9: the anamnesis flow and the physical assessment, from the student detail. */
@RunWith(AndroidJUnit4::class)
class AnamnesisAssessmentTest {
    @get:Rule
    val app = AppRule("trainer")

    /**
     * A getter, so app.compose is read on each use rather than once when the test object is built.
     */
    private val c get() = app.compose

    @Test
    fun anamnesisWalksThirteenQuestionsAndEndsWithParqAlert() {
        app.openStudentAction("Maria Clara", "Anamnese")
        app.waitFor("Pergunta 1 de 13")
        c.onNodeWithText("Próxima").assertIsNotEnabled()
        c.onNodeWithText("Sim").performClick()
        c.onNodeWithText("Próxima").assertIsEnabled().performClick()
        // Question 1 got Sim; questions 2 to 7 now get Não, which brings the flow to question 8.
        repeat(6) {
            c.onNodeWithText("Não").performClick()
            c.onNodeWithText("Próxima").performClick()
        }
        c.onNodeWithText("Pergunta 8 de 13").assertExists()
        // Question 8 is the first to take typed text in Resposta, and Próxima is disabled while
        // that field is empty.
        c.onNodeWithText("Próxima").assertIsNotEnabled()
        // Back keeps the PAR-Q answer: Próxima is enabled again on question 7.
        c.onNodeWithText("Voltar").performClick()
        c.onNodeWithText("Pergunta 7 de 13").assertExists()
        c.onNodeWithText("Próxima").assertIsEnabled().performClick()
        // Types an answer on questions 8 to 13 and taps Próxima only before 13, so the flow ends
        // on the last question with all 13 answers filled.
        for (n in 8..13) {
            c.onNodeWithText("Resposta").performTextInput("resposta $n")
            if (n < 13) c.onNodeWithText("Próxima").performClick()
        }
        c.onNodeWithText("13 de 13 respostas preenchidas").assertExists()
        c.onNodeWithText("Observações").performTextInput("Prefere treinar cedo")
        c.onNodeWithText("Enviar").performClick()
        app.waitFor("Anamnese enviada")
        // The only Sim was on question 1, and that one answer is enough for the PAR-Q alert after
        // sending.
        c.onNodeWithText("Seu PAR-Q indicou atenção adicional", substring = true).assertExists()
        // Refazer opens a new flow with no answers, so question 1 again has Próxima disabled.
        c.onNodeWithText("Refazer anamnese").performClick()
        app.waitFor("Pergunta 1 de 13")
        c.onNodeWithText("Próxima").assertIsNotEnabled()
    }

    @Test
    fun assessmentShowsBmiDashWithoutHeightAndComparesTheTwoLatest() {
        app.openStudentAction("Maria Clara", "Avaliação física")
        app.waitFor("Salvar avaliação")
        c.onNodeWithText("Peso (kg)").performTextInput("70")
        c.onNodeWithText("Altura (cm)").performTextInput("175")
        c.onNodeWithText("Salvar avaliação").performClick()
        // 70 / 1.75² = 22.857. String.format follows the default locale, so the expected text uses
        // the same decimal separator as the app, e.g. "22.9" or "22,9".
        val bmi = "IMC: ${String.format("%.1f", 22.857)}"
        app.waitFor(bmi)

        // Saving again without a height makes a second assessment whose BMI cannot be computed, so
        // it shows "-".
        c.onNodeWithText("Altura (cm)").performTextClearance()
        c.onNodeWithText("Salvar avaliação").performClick()
        app.waitFor("Comparação das duas últimas")
        // The dash appears twice and the first BMI appears once, which the test takes as the
        // latest result shown beside a comparison of both assessments.
        c.onAllNodesWithText("IMC: -").assertCountEquals(2)
        c.onAllNodesWithText(bmi).assertCountEquals(1)
    }
}
