/*
 * Tests SessionRepository on a new in-memory Room database for each test, together with
 * SharedDemoBridge, which the repository reads and writes. setUp resets the bridge and then builds
 * the database and the repository; tearDown closes the database and resets the bridge again. The
 * tests cover a coach draft that replaces the seeded workouts once, the macros worked out from the
 * logged sets, and the demo coach adjustment and reply, which both follow the student's last
 * feedback.
 */
package app.pfc.student

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.pfc.data.SessionRepository
import app.pfc.data.SharedDemoBridge
import app.pfc.data.local.PfcDatabase
import app.pfc.data.local.seedWorkouts
import app.pfc.data.remote.AiDraftBlockDto
import app.pfc.data.remote.AiDraftExerciseDto
import app.pfc.data.remote.AiDraftSetDto
import app.pfc.data.remote.AiDraftWorkoutDto
import app.pfc.data.remote.AiRoutineDraftDto
import app.pfc.ui.screens.StudentProgressViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** The rules the student's jobs rest on: the applied routine, P/C/G, the coach's adjustment and reply. */
@RunWith(AndroidJUnit4::class)
class StudentRulesTest {
    /**
     * Assigned in setUp before every test, so each test gets its own empty database and
     * repository.
     */
    private lateinit var db: PfcDatabase
    private lateinit var repo: SessionRepository

    @Before
    fun setUp() {
        resetBridge()
        db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), PfcDatabase::class.java).build()
        repo = SessionRepository(db.workoutDao())
    }

    @After
    fun tearDown() {
        db.close()
        resetBridge()
    }

    @Test
    fun appliedRoutineReplacesTheSeedOnceWithCatalogueNames() = runBlocking {
        // Calling ensureSeed twice still leaves a single copy of seedWorkouts.
        repo.ensureSeed()
        repo.ensureSeed()
        assertEquals(seedWorkouts.size, repo.workout().first().size)
        // No draft is pending yet, so the sync returns false and leaves the seed in place.
        assertFalse(repo.syncPendingCoachDraft())

        // The second set uses only default values. The expected rows take reps, load and rest from
        // the first set, and use the number of sets as baseSets.
        val sets = listOf(AiDraftSetDto(reps = 10, repsMax = 12, loadKg = 20.0, restSeconds = 60, rpeTarget = 8.0), AiDraftSetDto())
        val draft = AiRoutineDraftDto(
            routineName = "Hipertrofia AB",
            workouts = listOf(
                AiDraftWorkoutDto("A", blocks = listOf(AiDraftBlockDto("straight", exercises = listOf(AiDraftExerciseDto("ex-remada", sets = sets))))),
                AiDraftWorkoutDto("B", blocks = listOf(AiDraftBlockDto("straight", exercises = listOf(AiDraftExerciseDto("ex-leg", sets = sets.take(1)))))),
            ),
        )
        // Recording the review with a draft leaves that draft pending on the bridge for the next
        // sync.
        SharedDemoBridge.recordCoachAiReviewOrUpdate(studentReportComment = "Nova ficha", aiReview = draft)
        assertTrue(repo.syncPendingCoachDraft())
        val items = repo.workout().first()
        // Each draft exercise becomes one row: "Treino " plus the draft workout's letter,
        // catalogue names for ex-remada and ex-leg, and baseSets 2 and 1 from the two set lists.
        assertEquals(listOf("Treino A|Remada curvada|Costas|2|10-12|20.0|60", "Treino B|Leg press 45°|Pernas|1|10-12|20.0|60"),
            items.map { "${it.workoutName}|${it.exerciseName}|${it.muscleGroup}|${it.baseSets}|${it.repsMin}-${it.repsMax}|${it.weightKg}|${it.restSeconds}" })
        // The draft is used up by the first sync, so a second sync returns false and the two rows
        // stay.
        assertFalse(repo.syncPendingCoachDraft())
        assertEquals(2, repo.workout().first().size)
    }

    @Test
    fun sessionMacrosFollowTheLoggedSetsByOneRule() = runBlocking {
        // Two sessions are started but only id is finished, so history holds one entry, and the
        // set logged on other does not count toward its macros.
        val id = repo.iniciarTreinoDoDia("Treino A · Superiores")
        val other = repo.iniciarTreinoDoDia("Treino B · Inferiores")
        repo.logSet(id, seedWorkouts[1], 1, 10, 40.0, 8.0)
        // 300 reps at 0 kg with a null RPE still adds 300 × 0.1 = 30 kcal.
        repo.logSet(id, seedWorkouts[0], 1, 300, 0.0, null)
        repo.logSet(other, seedWorkouts[5], 1, 8, 100.0, 9.0)
        repo.finishWithFeedback(id, 8, pain = true, note = "joelho")
        val done = repo.finishedHistory().first()
        assertEquals(1, done.size)
        // 10 × 40 kg × 0.05 + 300 × 0.1 = 50 kcal: P 30 % and C 50 % at 4 kcal/g, G 20 % at 9 kcal/g.
        assertEquals(3.75, done[0].proteinGrams, 1e-9)
        assertEquals(6.25, done[0].carbGrams, 1e-9)
        // G is 20 % of 50 kcal, which is 10 kcal, at 9 kcal/g.
        assertEquals(10.0 / 9, done[0].fatGrams, 1e-9)
        // The description names the workout, counts 2 sets, then gives Borg 8/10, dor and the
        // note.
        assertEquals("Treino A · Superiores · 2 séries · Borg 8/10 · dor · joelho", done[0].description)
        val pulse = SharedDemoBridge.pulse.value
        // Finishing with feedback also records the Borg, pain and note on the bridge.
        assertEquals(listOf("8", "true", "joelho"), listOf("${pulse.lastStudentBorg}", "${pulse.lastStudentPain}", pulse.lastStudentPainComment))
    }

    /**
     * Reads the current stored rows of the legs workout, so each check sees the effect of the
     * latest adjustment.
     */
    private suspend fun legsNow() = repo.workout().first().filter { it.workoutName == "Treino B · Inferiores" }

    @Test
    fun coachAdjustmentAndReplyFollowTheLastFeedback() = runBlocking {
        repo.ensureSeed()
        val legs = legsNow()
        // Used only for simulateCoachResponse, which writes the coach's reply to the bridge.
        val progress = StudentProgressViewModel()

        // With no feedback recorded since the reset, the expected message counts four exercises
        // adjusted by +2,5 kg.
        assertEquals("Personal ajustou 4 exercícios: +2,5 kg (progressão)", repo.applyCoachAdjustmentDemo(legs))
        assertEquals(listOf(62.5, 122.5, 52.5, 0.0), legsNow().map { it.weightKg })

        SharedDemoBridge.recordStudentFeedback(borg = 10, pain = false, note = "")
        // With Borg 10 recorded, rows copied with baseSets 1 are applied, and all four stored rows
        // end up with 1 base set.
        repo.applyCoachAdjustmentDemo(legs.map { it.copy(baseSets = 1) })
        assertEquals(listOf(1, 1, 1, 1), legsNow().map { it.baseSets })
        progress.simulateCoachResponse()
        assertTrue(SharedDemoBridge.pulse.value.coachReplyMessage.startsWith("Borg 10/10 é esforço alto"))

        // A note of only whitespace is stored as no comment (null), so the reply falls back to
        // "sem detalhes".
        SharedDemoBridge.recordStudentFeedback(borg = 6, pain = true, note = "  ")
        repo.applyCoachAdjustmentDemo(legs)
        // Applied to the rows as first read; with pain, the weights come out lower than the 62.5,
        // 122.5 and 52.5 of the progression case, while the 0.0 load stays 0.0.
        assertEquals(listOf(54.0, 108.0, 45.0, 0.0), legsNow().map { it.weightKg })
        assertEquals(null, SharedDemoBridge.pulse.value.lastStudentPainComment)
        progress.simulateCoachResponse()
        assertTrue(SharedDemoBridge.pulse.value.coachReplyMessage.startsWith("Vi seu relato de dor (sem detalhes)"))
    }
}
