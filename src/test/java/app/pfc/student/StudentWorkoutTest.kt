/*
 * Drives the student side of the running app under Robolectric: the home list of seeded workouts,
 * a live session that logs sets and drives the rest timer, and the history screen after a session
 * ends. Every step goes through the UI using the AppRule helpers. Results are checked in several
 * places: on screen, in SharedDemoBridge's pulse, in the service starts and stops that the shadow
 * application records, and in set_logs rows read by rows(). The bridge is reset before and after
 * each test, so one test's pulse state never reaches the next.
 */
package app.pfc.student

import android.content.ComponentName
import android.database.sqlite.SQLiteDatabase
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.pfc.AppRule
import app.pfc.data.SharedDemoBridge
import app.pfc.data.remote.AiDraftBlockDto
import app.pfc.data.remote.AiDraftExerciseDto
import app.pfc.data.remote.AiDraftWorkoutDto
import app.pfc.data.remote.AiRoutineDraftDto
import app.pfc.service.RestTimerService
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Issue 3, jobs 1 to 3: the student's home, live session and history, as MainActivity joins them.
 * 320 dp wide: wider, a text field in a dialog (the session's feedback) never lets Compose idle
 * under Robolectric (robolectric/robolectric#8460).
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w320dp-h891dp")
class StudentWorkoutTest {
    /**
     * The rule is built with "student". The compose rule and the waitFor, gone and until helpers
     * used below all come from it.
     */
    @get:Rule
    val app = AppRule("student")

    /**
     * Declared as getters rather than stored values, so each access reads the rule's compose rule
     * and the application context at that moment.
     */
    private val compose get() = app.compose
    private val context get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before
    @After
    fun resetPulse() = resetBridge()

    /**
     * Opens the card named [name] and taps its start button. The session is ready once [setButton]
     * shows. An item with no planned sets shows "Registrar", not the default button text.
     */
    private fun startWorkout(name: String, setButton: String = "Série feita ✓") {
        app.waitFor(name)
        compose.onNodeWithText(name).performClick()
        compose.onNodeWithText("Iniciar $name").performClick()
        app.waitFor(setButton)
    }

    /** Finishes the open session with [borg], pain and [note] through the feedback dialog. */
    private fun finish(borg: Int, pain: Boolean, note: String) {
        // The Borg choice is found by its bare number text, so onNodeWithText needs [borg] to
        // match exactly one node in the dialog.
        compose.onNodeWithText("Encerrar sessão").performClick()
        compose.onNodeWithText("$borg").performClick()
        if (pain) compose.onNodeWithText("Senti dor ou desconforto articular").performClick()
        compose.onNodeWithText("Observações").performTextInput(note)
        compose.onNodeWithText("Finalizar sessão").performClick()
    }

    /**
     * Checks three things: the seeded cards, the one-click adjust simulation, and starting workout
     * B.
     */
    @Test
    fun homeShowsSeededWorkoutsAdjustsThemAndStartsOne() {
        app.waitFor("Treino A · Superiores")
        compose.onNodeWithText("Supino reto com barra").assertExists()
        // The banner shows whatever message the bridge pulse holds, so the expected text is read
        // from the pulse rather than written out here.
        compose.onNodeWithText(SharedDemoBridge.pulse.value.message).assertExists()
        compose.onNodeWithText("Treino B · Inferiores").performClick()
        app.waitFor("Agachamento livre")
        compose.onNodeWithText("Pernas - Barra").assertExists()
        compose.onNodeWithText("4 sets - 6-10 reps - 8 RPE").assertExists()
        compose.onAllNodesWithText("Ver vídeo")[0].assertExists()

        // The simulated adjust raises four exercises by 2.5 kg. A snackbar and a lasting banner
        // both report it.
        compose.onNodeWithText("Simular ajuste em 1 clique").performClick()
        app.waitFor("Personal ajustou 4 exercícios: +2,5 kg (progressão)")
        app.waitFor("Ajuste do Personal: +2,5 kg (progressão)")
        // The snackbar covers the start button until it goes.
        app.gone("Personal ajustou 4 exercícios: +2,5 kg (progressão)")

        // Items in a session are prefixed with their block code, so "B1 — Agachamento livre"
        // proves that workout B's session opened.
        compose.onNodeWithText("Iniciar Treino B · Inferiores").performClick()
        app.waitFor("B1 — Agachamento livre")
    }

    @Test
    fun liveSessionLogsLoadRestsSwapsAndFinishes() {
        startWorkout("Treino A · Superiores")
        val shadowApp = shadowOf(context)
        val timer = ComponentName(context, RestTimerService::class.java)

        // Cardio logs time only; its one set disables the button.
        compose.onNodeWithText("Tempo (ex: 30 s, 5 min)").performTextInput("5 min")
        // The cardio item comes first, so index 0 is its button. After its one set the button is
        // disabled, which is why later taps filter on isEnabled.
        compose.onAllNodesWithText("Série feita ✓")[0].performClick()
        compose.onAllNodesWithText("Série feita ✓")[0].assertIsNotEnabled()

        // The first strength item (A1): its fields are the first of their kind.
        compose.onAllNodesWithText("Carga (kg)")[0].performScrollTo().performTextReplacement("42.5")
        compose.onAllNodesWithText("Reps")[0].performTextInput("10")
        compose.onAllNodesWithText("PSE/RPE da série (1–10)")[0].performTextInput("8")
        // The first enabled "Série feita ✓" is now A1's, because the cardio button is already
        // disabled.
        compose.onAllNodes(hasText("Série feita ✓") and isEnabled())[0].performScrollTo().performClick()
        // Saving happens asynchronously, so the database file is polled until the second row
        // lands.
        compose.waitUntil(5_000) { rows("SELECT reps, loadKg, rpe FROM set_logs").size == 2 }
        // The cardio set is stored as 300 in reps (5 min), with load 0 and no RPE. The A1 set
        // keeps the typed 10 reps, 42.5 kg and RPE 8.
        assertEquals(listOf("300|0|null", "10|42.5|8"), rows("SELECT reps, loadKg, rpe FROM set_logs"))

        // The set started the rest timer with the item's rest; ▶, +30s and ■ drive the same service.
        val afterSet = shadowApp.nextStartedService
        // nextStartedService takes the oldest start the shadow recorded, so each later call sees
        // the next start in order.
        assertEquals(timer, afterSet.component)
        assertEquals(90, afterSet.getIntExtra("seconds", 0))
        // The three controls drive the same service: "+30s" sends ACTION_ADD to the running timer,
        // "■" stops it, and the "90s" chip starts it again with 90 in the "seconds" extra.
        compose.onAllNodesWithText("+30s")[0].performScrollTo().performClick()
        assertEquals(RestTimerService.ACTION_ADD, shadowApp.nextStartedService.action)
        compose.onAllNodesWithText("■")[0].performScrollTo().performClick()
        assertEquals(timer, shadowApp.nextStoppedService.component)
        compose.onNodeWithText("90s").performClick()
        assertEquals(90, shadowApp.nextStartedService.getIntExtra("seconds", 0))

        // A second A1 set, not retyped: reps fall back to the plan's minimum and RPE to none.
        compose.onAllNodes(hasText("Série feita ✓") and isEnabled())[0].performScrollTo().performClick()
        compose.waitUntil(5_000) { rows("SELECT reps, loadKg, rpe FROM set_logs").size == 3 }
        assertEquals("8|42.5|null", rows("SELECT reps, loadKg, rpe FROM set_logs")[2])

        // The session list is lazy, so the scrollable container is scrolled until the warm-up item
        // is composed. Only then can its swap button be tapped.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("A0 — Esteira (aquecimento)"))
        // Index 0 is the first swap button, here the warm-up's. Picking the pulley exercise keeps
        // the A0 code but changes the title to the new exercise.
        compose.onAllNodesWithText("🔄 Não tenho o equipamento (substituir)")[0].performClick()
        compose.onNodeWithText("Puxada frontal (Polia)").performClick()
        app.waitFor("A0 — Puxada frontal")

        // Finishing returns to home. The Borg reaches the bridge pulse, and the summary joins
        // Borg, pain and note with middle dots.
        finish(8, pain = false, note = "Treino forte")
        app.waitFor("Simular ajuste em 1 clique")
        assertEquals(8, SharedDemoBridge.pulse.value.lastStudentBorg)
        app.waitFor("Borg 8/10 · sem dor · Treino forte")
    }

    @Test
    fun itemWithoutPlannedSetsLogsEachRegistrar() {
        // Only the exercise id is given; every other draft field keeps its default, so the item
        // has no planned sets.
        val exercise = AiDraftExerciseDto("ex-supino")
        val draft = AiRoutineDraftDto("Livre", workouts = listOf(AiDraftWorkoutDto("Z", blocks = listOf(AiDraftBlockDto("straight", exercises = listOf(exercise))))))
        // Pushes the draft as a coach review. The app loads it as a new workout "Treino Z" on the
        // home screen.
        SharedDemoBridge.recordCoachAiReviewOrUpdate("Nova ficha", draft)
        // The banner's snackbar covers the start button until it goes.
        app.waitFor("Nova ficha enviada pelo Personal carregada!")
        app.gone("Nova ficha enviada pelo Personal carregada!")
        startWorkout("Treino Z", setButton = "Registrar")
        // Unlike a one-set item, the button stays enabled after a tap. Two taps therefore give two
        // rows, numbered 1 and 2.
        compose.onNodeWithText("Registrar").performClick()
        compose.onNodeWithText("Registrar").performClick()
        compose.waitUntil(5_000) { rows("SELECT setNumber FROM set_logs").size == 2 }
        assertEquals(listOf("1", "2"), rows("SELECT setNumber FROM set_logs"))
    }

    @Test
    fun historyListsFinishedSessionWithDateDescriptionAndMacros() {
        startWorkout("Treino A · Superiores")
        // One 5-minute cardio set is enough for a finished session to appear in history.
        compose.onNodeWithText("Tempo (ex: 30 s, 5 min)").performTextInput("5 min")
        compose.onAllNodesWithText("Série feita ✓")[0].performClick()
        finish(7, pain = false, note = "")
        app.waitFor("Início")

        compose.onNodeWithText("Histórico").performClick()
        // The history row joins workout name, set count and Borg. The date is matched as a
        // substring of a longer text.
        app.waitFor("Treino A · Superiores · 1 séries · Borg 7/10")
        app.waitFor(SimpleDateFormat("dd/MM/yyyy", Locale("pt", "BR")).format(Date()), substring = true)
        // 300 s of cardio: 30 kcal, so P 2.25 g, C 3.75 g, G 0.67 g.
        compose.onNodeWithText("P 2  C 4  G 1").assertExists()
    }

    /** Rows of [sql] read straight from the app's SQLite file, columns joined by "|". */
    private fun rows(sql: String): List<String> =
        SQLiteDatabase.openDatabase(context.getDatabasePath("pfc.db").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery(sql, null).use { c ->
                buildList { while (c.moveToNext()) add((0 until c.columnCount).joinToString("|") { c.getString(it) ?: "null" }) }
            }
        }
}
