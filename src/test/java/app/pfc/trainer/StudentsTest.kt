/*
 * Drives the trainer's students screens through the running app. It covers the list with status
 * and adherence labels, a reload after the store changes, invites with and without an e-mail, and
 * a student's detail with pause, reactivate and four shortcuts. It also checks the theme picker.
 * The tests change DemoStore.students directly, so a copy taken when the test instance is built is
 * written back after each test. Colours are checked by drawing the window into a bitmap and
 * reading a single pixel.
 */
package app.pfc.trainer

import android.content.ClipboardManager
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.pfc.AppRule
import app.pfc.data.remote.StudentDto
import app.pfc.demo.DemoStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Issue 7 through the app signed in as trainer: list, invite, detail and theme. */
@RunWith(AndroidJUnit4::class)
class StudentsTest {
    @get:Rule
    val app = AppRule("trainer")
    private val ui get() = app.compose

    /** DemoStore lives as long as the JVM: each test leaves the students as it found them. */
    private val seed = DemoStore.students.toList()

    @After
    fun restore() {
        DemoStore.students.clear()
        DemoStore.students.addAll(seed)
    }

    @Test
    fun listShowsDemoStudentsAndRefreshReloads() {
        app.waitFor("Lucas Andrade")
        // Joining matchers with "and" applies them to one merged node, so each card must carry
        // name, status and adherence together.
        ui.onNode(hasText("Maria Clara") and hasText("Ativo") and hasText("Adesão 92%")).assertExists()
        ui.onNode(hasText("João Pedro") and hasText("Ativo") and hasText("Adesão 78%")).assertExists()
        ui.onNode(hasText("Lucas Andrade") and hasText("Pausado") and hasText("Adesão 42%") and hasText("Baixa adesão")).assertExists()
        // Only Lucas, at 42%, carries the low-adherence flag.
        assertEquals(1, ui.onAllNodesWithText("Baixa adesão").fetchSemanticsNodes().size)

        // A student added straight to the store appears only after "Atualizar", and the "pending"
        // status shows as "Convite pendente".
        DemoStore.students += StudentDto("stu-new", "Ana Nova", "pending", 0.6)
        ui.onNodeWithContentDescription("Atualizar").performClick()
        app.waitFor("Ana Nova")
        ui.onNode(hasText("Ana Nova") and hasText("Convite pendente")).assertExists()
    }

    /** 320 dp wide: wider, a text field in a dialog never lets Compose idle under Robolectric (robolectric#8460). */
    @Test
    @Config(qualifiers = "w320dp-h891dp")
    fun inviteWithAndWithoutEmailGivesLinkThatCopies() {
        app.waitFor("Maria Clara")
        // The clipboard service, used to read back what "Copiar link" placed there.
        val clipboard = ui.activity.getSystemService(ClipboardManager::class.java)
        for (email in listOf("aluno@exemplo.com", "")) {
            // useUnmergedTree finds the label text inside the button's merged node.
            ui.onNodeWithText("Convidar aluno", useUnmergedTree = true).performClick()
            app.waitFor("Gerar convite")
            // For the empty address nothing is typed, which covers an invite without an e-mail.
            if (email.isNotEmpty()) ui.onNodeWithText("E-mail").performTextInput(email)
            ui.onNodeWithText("Gerar convite").performClick()
            app.waitFor("https://invite.example/i/demo-", substring = true)
            // The full link is read from the node's semantics, because only its prefix is known in
            // advance.
            val url = ui.onNodeWithText("https://invite.example/i/demo-", substring = true).fetchSemanticsNode()
                .config[SemanticsProperties.Text].first().text
            ui.onNodeWithText("Copiar link").performClick()
            assertEquals(url, clipboard?.primaryClip?.getItemAt(0)?.text.toString())
            ui.onNodeWithText("Concluir").performClick()
            // The dialog must be closed before the next loop round opens it again.
            app.gone("Convite gerado")
        }
    }

    @Test
    fun detailPausesReactivatesAndOpensEachWay() {
        app.waitFor("João Pedro")
        ui.onNodeWithText("João Pedro").performClick()
        app.waitFor("Pausar aluno")
        ui.onNodeWithText("Adesão 78%").assertExists()
        ui.onNodeWithText("Pausar aluno").performClick()
        app.waitFor("Reativar aluno")
        ui.onNodeWithText("Pausado").assertExists()
        ui.onNodeWithContentDescription("Voltar").performClick()
        // The list refreshes asynchronously, so the test polls until one node holds both João and
        // "Pausado".
        app.until { ui.onAllNodes(hasText("João Pedro") and hasText("Pausado")).fetchSemanticsNodes().isNotEmpty() }
        ui.onNodeWithText("João Pedro").performClick()
        app.waitFor("Reativar aluno")
        ui.onNodeWithText("Reativar aluno").performClick()
        app.waitFor("Pausar aluno")
        ui.onNodeWithText("Ativo").assertExists()

        // Each way opens its screen; João has no routine yet, so the builder offers the first.
        for ((way, shows) in listOf(
            "Montar rotina" to "Nenhuma rotina ainda. Crie a primeira:",
            "Anamnese" to "Anamnese",
            "Avaliação física" to "Peso (kg)",
            "Assistente de IA" to "Assistente IA",
        )) {
            ui.onNodeWithText(way).performClick()
            app.gone("Pausar aluno")
            app.waitFor(shows)
            // System back, sent through the dispatcher on the UI thread, returns from each
            // shortcut screen. The detail must show again before the next shortcut is tried.
            ui.runOnUiThread { ui.activity.onBackPressedDispatcher.onBackPressed() }
            app.waitFor("Pausar aluno")
        }
        ui.onNodeWithContentDescription("Voltar").performClick()
        app.until { ui.onAllNodes(hasText("João Pedro") and hasText("Ativo")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun themePickChangesColoursAtOnce() {
        app.waitFor("Maria Clara")
        // Reads the "Ativo" badge colour under the starting theme, then again after picking
        // "Cyber" while the picker dialog is still open.
        assertEquals(0xFFD4FF00.toInt(), badgeColour("Ativo"))
        ui.onNodeWithContentDescription("Tema").performClick()
        app.waitFor("Escolha o tema")
        ui.onNodeWithText("Cyber").performClick()
        ui.waitForIdle()
        assertEquals(0xFF00F0FF.toInt(), badgeColour("Ativo"))
        // The picker stays open after a choice, so the colour changed without closing it.
        assertTrue(ui.onAllNodesWithText("Escolha o tema").fetchSemanticsNodes().isNotEmpty())
    }

    /** Colour drawn in the left side padding of the first badge showing [text]. */
    private fun badgeColour(text: String): Int {
        // Waits for idle, then takes the first unmerged text node's bounds and renders the whole
        // decor view into an ARGB bitmap. It samples 4 dp left of the text's left edge at its
        // vertical centre, which lands in the badge's padding rather than on a glyph. For example,
        // at density 2 that is 8 px to the left.
        ui.waitForIdle()
        val bounds = ui.onAllNodesWithText(text, useUnmergedTree = true)[0].fetchSemanticsNode().boundsInWindow
        val view = ui.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap.getPixel((bounds.left - 4 * ui.density.density).toInt(), bounds.center.y.toInt())
    }
}
