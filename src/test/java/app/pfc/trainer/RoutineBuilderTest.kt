/*
 * Drives the routine builder, reached from the trainer's student detail: showing and creating
 * routines, adding blocks of picked exercises, editing their sets, and saving. The UI is driven
 * end to end, but saved results are checked directly in DemoStore.routinesByStudent. That store
 * lasts as long as the JVM, so restore() drops João's routines and empties every block in Maria's
 * workouts after each test. The builder's vertical list is lazy, so the helpers always scroll to a
 * node before touching it.
 */
package app.pfc.trainer

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.pfc.AppRule
import app.pfc.assist.openStudentAction
import app.pfc.demo.DemoStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Issue 8 through the app signed in as trainer: routines, blocks with picked exercises, save. */
@RunWith(AndroidJUnit4::class)
class RoutineBuilderTest {
    @get:Rule
    val app = AppRule("trainer")
    private val ui get() = app.compose

    /**
     * replaceAll keeps Maria's routines and workouts and clears only their blocks, so later tests
     * still find her seeded routine with an empty builder.
     */
    @After
    fun restore() {
        DemoStore.routinesByStudent.remove("stu-joao")
        DemoStore.routinesByStudent["stu-maria"]?.replaceAll { r -> r.copy(workouts = r.workouts.map { it.copy(blocks = emptyList()) }) }
    }

    /**
     * Returns the stored blocks of Maria's first workout in her first routine. getValue throws if
     * she has no entry at all.
     */
    private fun mariaBlocks() = DemoStore.routinesByStudent.getValue("stu-maria").first().workouts.first().blocks

    /**
     * Goes from the students list into [student]'s detail and taps "Montar rotina". The builder is
     * ready once its "Rotina do aluno" heading shows.
     */
    private fun openBuilder(student: String) {
        app.openStudentAction(student, "Montar rotina")
        app.waitFor("Rotina do aluno")
    }

    /** Brings [text] into the builder's vertical list (lazy: items off screen are not composed). */
    private fun scrollTo(node: SemanticsMatcher) =
        ui.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)).performScrollToNode(node)

    /**
     * [index] chooses among nodes with the same text, such as several "−" buttons.
     */
    private fun tap(text: String, index: Int = 0) {
        scrollTo(hasText(text))
        ui.onAllNodesWithText(text)[index].performClick()
    }

    /**
     * Replaces the whole content of the [index]th field labelled [label].
     */
    private fun typeInto(label: String, value: String, index: Int = 0) {
        scrollTo(hasText(label))
        ui.onAllNodesWithText(label)[index].performTextReplacement(value)
    }

    /** Adds a block of [kind] and fills it in the picker with [picks] (search text or group to the names). */
    private fun addBlock(kind: String, vararg picks: Pair<String, List<String>>) {
        tap("+ Bloco")
        app.waitFor("Adicionar bloco")
        ui.onNodeWithText(kind).performClick()
        tap("+ Exercício")
        app.waitFor("Escolher exercícios")
        for ((filter, names) in picks) {
            // "Pernas" is applied through the group chip, so the name search is cleared first. Any
            // other filter is typed into the search field.
            if (filter == "Pernas") {
                ui.onNodeWithText("Buscar por nome").performTextClearance()
                ui.onNodeWithText("Pernas").performClick()
            } else {
                ui.onNodeWithText("Buscar por nome").performTextInput(filter)
            }
            // Waits until "Remada curvada", a row of the unfiltered list, is gone, which shows the
            // filter has been applied.
            app.until { ui.onAllNodesWithText("Remada curvada").fetchSemanticsNodes().isEmpty() }
            names.forEach { app.waitFor(it) }
            // Checkbox rows are the nodes with a toggle state. Their count must equal the size of
            // [names], so the filter shows exactly the expected exercises.
            assertEquals(names.size, ui.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ToggleableState)).fetchSemanticsNodes().size)
            // Only the first name of each pair is picked, so the button counts one pick per pair.
            // For example, two pairs give "Adicionar (2)".
            ui.onNodeWithText(names.first()).performClick()
        }
        ui.onNodeWithText("Adicionar (${picks.size})").performClick()
        app.waitFor("Montador de rotina")
    }

    @Test
    fun mariaSeesHerRoutineAndJoaoCreatesOne() {
        openBuilder("Maria Clara")
        app.waitFor("Hipertrofia AB (Demo)")
        ui.onNodeWithText("Hipertrofia AB (Demo)").assertIsSelected()
        ui.onNodeWithText("Treino A · Superiores").assertIsSelected()
        ui.onNodeWithText("Treino B · Inferiores").performClick()
        ui.onNodeWithText("Treino B · Inferiores").assertIsSelected()

        // The first "Voltar" goes from the builder to the detail, the second from the detail to
        // the list.
        ui.onNodeWithContentDescription("Voltar").performClick()
        app.waitFor("Pausar aluno")
        ui.onNodeWithContentDescription("Voltar").performClick()
        openBuilder("João Pedro")
        app.waitFor("Nenhuma rotina ainda. Crie a primeira:")
        ui.onNodeWithText("Selecione ou crie uma rotina para montar os blocos.").assertExists()
        ui.onNodeWithText("Nome (ex.: ABC 2026)").performTextInput("Força João")
        ui.onNodeWithText("Criar rotina").performClick()
        app.gone("Selecione ou crie uma rotina para montar os blocos.")
        ui.onNodeWithText("Força João").assertIsSelected()
    }

    @Test
    fun biSetWithPickedExercisesIsEdited() {
        openBuilder("Maria Clara")
        // The two pairs pick Supino reto with barra and Agachamento livre, numbered 1 and 2 in the
        // block.
        addBlock("Bi-set", "supino" to listOf("Supino reto com barra", "Supino inclinado com halteres"), "Pernas" to listOf("Agachamento livre", "Leg press 45°"))
        app.waitFor("1. Supino reto com barra")
        app.waitFor("2. Agachamento livre")

        typeInto("Reps", "8")
        typeInto("Kg", "40")
        typeInto("Desc (s)", "90")
        tap("+ Série")
        app.waitFor("S2")
        // After "+ Série", two nodes show 40, so the new set S2 starts with the first set's load.
        assertEquals(2, ui.onAllNodesWithText("40").fetchSemanticsNodes().size)
        // Tapping the second "−" removes S2.
        tap("−", 1)
        app.gone("S2")

        // Removing the first exercise renumbers Agachamento livre as 1.
        scrollTo(hasContentDescription("Remover exercício"))
        ui.onAllNodesWithContentDescription("Remover exercício")[0].performClick()
        app.waitFor("1. Agachamento livre")
        app.gone("1. Supino reto com barra")
        scrollTo(hasContentDescription("Remover bloco"))
        ui.onNodeWithContentDescription("Remover bloco").performClick()
        app.gone("1. Agachamento livre")
    }

    @Test
    fun saveRefusesNonNumericLoadThenSendsAndReopensWhatWasSaved() {
        openBuilder("Maria Clara")
        addBlock("Direto", "rosca" to listOf("Rosca direta"))
        // The error text shows as soon as the field holds a non-number. "Salvar" is then refused,
        // so the builder stays open.
        typeInto("Kg", "abc")
        scrollTo(hasText("Bloco 1, Rosca direta, série 1: carga \"abc\" não é um número."))
        ui.onNodeWithText("Salvar").performClick()
        ui.waitForIdle()
        ui.onNodeWithText("Montador de rotina").assertExists()

        // A comma decimal is accepted, and the error clears at once.
        typeInto("Kg", "12,5")
        app.gone("Bloco 1, Rosca direta, série 1: carga \"abc\" não é um número.")
        ui.onNodeWithText("Salvar").performClick()
        app.waitFor("Pausar aluno")
        app.gone("Montador de rotina")

        // Snapshot of the stored blocks after the first save. Reopening shows the load as 12.5,
        // and saving again unchanged must store equal blocks.
        val saved = mariaBlocks()
        ui.onNodeWithText("Montar rotina").performClick()
        app.waitFor("1. Rosca direta")
        scrollTo(hasText("12.5"))
        ui.onNodeWithText("Salvar").performClick()
        app.waitFor("Pausar aluno")
        assertEquals(saved, mariaBlocks())
    }
}
