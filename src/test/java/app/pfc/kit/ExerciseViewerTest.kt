/*
 * Checks the 3D viewer dialog that opens from the student's Home under Robolectric. There the
 * WebView is a shadow that records the last URL loaded and the last JavaScript evaluated. The test
 * finds that WebView in the latest dialog's view tree and triggers the page-finished callback
 * through the shadow's WebViewClient. It then checks which script each tap evaluates. It also
 * checks that the sex choice is stored in TokenStore and is the one the page receives when the
 * viewer is opened again from a session card.
 */
package app.pfc.kit

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.pfc.AppRule
import app.pfc.data.remote.TokenStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Issue 4, job 1: the 3D viewer opened from the student's Home, as the app runs it. */
@RunWith(AndroidJUnit4::class)
class ExerciseViewerTest {
    @get:Rule
    val app = AppRule("student")

    /**
     * A getter, so each use reads app.compose.
     */
    private val compose get() = app.compose

    @Test
    fun homeVideoOpensViewerThatHandsEachChoiceToThePage() {
        app.waitFor("Ver vídeo")
        compose.onAllNodesWithText("Ver vídeo")[0].performScrollTo().performClick()
        app.waitFor("BIOMECÂNICA 3D")
        compose.onNodeWithText("Peito · cadência 2-0-2").assertExists()

        // Nothing is pushed before the page has loaded; it then gets the exercise and current settings.
        compose.onNodeWithText("RAIO-X").performClick()
        // Lets the RAIO-X tap and the dialog's WebView settle before the view tree is searched.
        compose.waitForIdle()
        var web = findWebView()
        assertEquals("file:///android_asset/viewer3d/index.html", shadowOf(web).lastLoadedUrl)
        // No script is evaluated yet, because the dialog waits for onPageFinished before it pushes
        // anything to the page.
        assertNull(shadowOf(web).lastEvaluatedJavascript)
        loadPage(web)
        // After the page loads, initViewer carries the exercise id, the xray mode chosen before
        // the load, and sex male, since no sex has been picked yet.
        val init = shadowOf(web).lastEvaluatedJavascript
        // Passing init as the failure message shows the whole script when a part is missing.
        for (part in listOf("initViewer(", "\"exerciseId\":\"ex-supino\"", "\"mode\":\"xray\"", "\"sex\":\"male\"")) assertTrue(init, part in init)

        // Each later choice, and what the dialog then hands the page.
        for ((label, js) in listOf(
            "WIREFRAME" to "setMode(\"wireframe\")",
            "Feminino" to "setSex(\"female\")",
            "Equipamento" to "setMachine(false)",
            "Trajetória" to "setTrajectory(true)",
            "Velocidade 1x" to "setSpeed(1.5)",
            "Câmera: Frente" to "setPreset(\"side\")",
        )) {
            // Every label except WIREFRAME is first scrolled into view inside the dialog. Matching
            // only scroll containers that have a dialog ancestor keeps the Home screen's own lists
            // out.
            if (label != "WIREFRAME") compose.onNode(hasScrollToNodeAction() and hasAnyAncestor(isDialog())).performScrollToNode(hasText(label))
            compose.onNodeWithText(label).performClick()
            compose.waitForIdle()
            // Each tap evaluates exactly one call. For example, Velocidade 1x sends setSpeed(1.5)
            // and Câmera: Frente sends setPreset("side").
            assertEquals(js, shadowOf(web).lastEvaluatedJavascript)
        }
        // The sex choice is written to TokenStore as well as pushed to the page.
        assertEquals("female", TokenStore(ApplicationProvider.getApplicationContext()).getAvatarSex())

        compose.onNodeWithContentDescription("Fechar").performClick()
        compose.waitForIdle()
        // The Fechar button removes the dialog from the tree.
        compose.onNodeWithText("BIOMECÂNICA 3D").assertDoesNotExist()

        // From a session card, next time: the saved choice is the one the page gets.
        compose.onNodeWithText("Iniciar Treino A · Superiores").performClick()
        app.waitFor("▶ Ver demonstração do movimento")
        // The first demonstration link is scrolled on screen and tapped, which opens a new viewer
        // dialog.
        compose.onAllNodesWithText("▶ Ver demonstração do movimento")[0].performScrollTo().performClick()
        app.waitFor("Peito · cadência 2-0-2")
        // The new dialog holds its own WebView, so it is looked up again from the latest dialog.
        web = findWebView()
        loadPage(web)
        // The stored choice, female, now appears in the new initViewer script in place of male.
        assertTrue("\"sex\":\"female\"" in shadowOf(web).lastEvaluatedJavascript)
    }

    /** The (shadow) page reports it has loaded. */
    private fun loadPage(web: WebView) {
        // Runs on the UI thread, where WebViewClient callbacks belong, and reports the last loaded
        // URL as the page that finished.
        compose.runOnUiThread { shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl) }
        compose.waitForIdle()
    }

    /**
     * Starts from the latest dialog's decor view. Either !! fails the test if there is no dialog
     * window or no WebView in it.
     */
    private fun findWebView(v: View = ShadowDialog.getLatestDialog().window!!.decorView): WebView = find(v)!!

    /**
     * Searches depth-first through children in index order and returns the first WebView found; a
     * leaf view that is not a WebView gives null.
     */
    private fun find(v: View): WebView? = when (v) {
        is WebView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
}
