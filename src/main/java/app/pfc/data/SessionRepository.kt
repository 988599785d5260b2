package app.pfc.data

import app.pfc.data.local.SessionEntity
import app.pfc.data.local.SetLogEntity
import app.pfc.data.local.VIEWER_URL
import app.pfc.data.local.WorkoutDao
import app.pfc.data.local.WorkoutItemEntity
import app.pfc.data.local.seedWorkouts
import app.pfc.demo.DemoStore
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

/** The student's workouts, sessions and set logs, kept in the local database. */
@Singleton
class SessionRepository @Inject constructor(private val dao: WorkoutDao) {

    fun workout(): Flow<List<WorkoutItemEntity>> = dao.workout()

    /** Every session, newest first, finished or not. */
    fun history(): Flow<List<SessionEntity>> = dao.sessions()

    /** Finished sessions, newest first. */
    fun finishedHistory(): Flow<List<SessionEntity>> = dao.finishedSessions()

    fun sets(sessionId: String): Flow<List<SetLogEntity>> = dao.sets(sessionId)

    /** Writes the seed workouts when the student has none yet. */
    suspend fun ensureSeed() {
        if (dao.countItems() == 0) dao.insertItems(seedWorkouts)
    }

    /**
     * Loads the routine the trainer applied through the AI assistant: its workouts replace the
     * student's. Returns false when none is pending.
     */
    suspend fun syncPendingCoachDraft(): Boolean {
        val draft = SharedDemoBridge.takePendingDraft() ?: return false
        val items = draft.workouts.flatMapIndexed { w, workout ->
            workout.blocks.flatMap { it.exercises }.mapIndexed { i, ex ->
                val catalog = DemoStore.exercises.firstOrNull { it.id == ex.exerciseId }
                val set = ex.sets.firstOrNull()
                WorkoutItemEntity(
                    id = "ai-$w-$i",
                    workoutName = "Treino ${workout.label}",
                    exerciseCode = "${workout.label}${i + 1}",
                    exerciseId = ex.exerciseId,
                    exerciseName = catalog?.name ?: ex.exerciseId,
                    muscleGroup = catalog?.muscleGroup.orEmpty(),
                    equipment = catalog?.equipment.orEmpty(),
                    baseSets = ex.sets.size,
                    repsMin = set?.reps ?: 0,
                    repsMax = set?.repsMax ?: set?.reps ?: 0,
                    targetRpe = set?.rpeTarget ?: 0.0,
                    restSeconds = set?.restSeconds ?: 0,
                    weightKg = set?.loadKg ?: 0.0,
                    theme = draft.routineName,
                    note = ex.rationale,
                    videoUrl = VIEWER_URL.takeIf { catalog != null },
                )
            }
        }
        dao.replaceItems(items)
        return true
    }

    /**
     * The coach's one-click adjustment of [items], by the student's last feedback: pain lowers the
     * load by 10 %, Borg 9 or more takes one set off (never below 1), otherwise loaded exercises go
     * up 2.5 kg. Returns the banner text.
     */
    suspend fun applyCoachAdjustmentDemo(items: List<WorkoutItemEntity>): String {
        val pulse = SharedDemoBridge.pulse.value
        val label = when {
            pulse.lastStudentPain -> "carga -10% (dor relatada)"
            pulse.lastStudentBorg >= 9 -> "-1 série (Borg ${pulse.lastStudentBorg}/10)"
            else -> "+2,5 kg (progressão)"
        }
        dao.updateItems(
            items.map {
                when {
                    pulse.lastStudentPain -> it.copy(weightKg = it.weightKg * 0.9)
                    pulse.lastStudentBorg >= 9 -> it.copy(baseSets = (it.baseSets - 1).coerceAtLeast(1))
                    else -> it.copy(weightKg = if (it.weightKg > 0) it.weightKg + 2.5 else it.weightKg)
                }.copy(note = "Ajuste do Personal: $label")
            },
        )
        return "Personal ajustou ${items.size} exercícios: $label"
    }

    /** Opens a session of [workoutName] and returns its id. */
    suspend fun iniciarTreinoDoDia(workoutName: String): String {
        val id = UUID.randomUUID().toString()
        dao.insertSession(SessionEntity(id, workoutName, System.currentTimeMillis(), "$workoutName · em andamento"))
        return id
    }

    suspend fun logSet(sessionId: String, item: WorkoutItemEntity, setNumber: Int, reps: Int, load: Double, rpe: Double?) {
        dao.insertSet(SetLogEntity(sessionId = sessionId, workoutItemId = item.id, setNumber = setNumber, reps = reps, loadKg = load, rpe = rpe, createdAt = System.currentTimeMillis()))
    }

    /** Replaces the exercise of [item] by catalogue exercise [exerciseId]; sets and reps stay. */
    suspend fun swapExercise(item: WorkoutItemEntity, exerciseId: String) {
        val ex = DemoStore.exercises.firstOrNull { it.id == exerciseId } ?: return
        dao.updateItems(listOf(item.copy(exerciseId = ex.id, exerciseName = ex.name, muscleGroup = ex.muscleGroup, equipment = ex.equipment.orEmpty())))
    }

    /** Closes the session with its feedback and P/C/G, and sends the feedback to the coach pulse. */
    suspend fun finishWithFeedback(sessionId: String, borg: Int, pain: Boolean, note: String) {
        val sets = dao.setsOnce(sessionId)
        val (protein, carbs, fat) = macrosOf(sets)
        dao.session(sessionId)?.let { s ->
            dao.updateSession(
                s.copy(
                    finishedAt = System.currentTimeMillis(), borg = borg, pain = pain, note = note,
                    description = "${s.workoutName} · ${sets.size} séries · Borg $borg/10" + (if (pain) " · dor" else "") +
                        (if (note.isNotBlank()) " · ${note.trim()}" else ""),
                    proteinGrams = protein, carbGrams = carbs, fatGrams = fat,
                ),
            )
        }
        SharedDemoBridge.recordStudentFeedback(borg, pain, note)
    }

    /**
     * The one P/C/G rule: a set spends 0.05 kcal per kg·rep lifted, or 0.1 kcal per rep (per second
     * for cardio) when no load is logged; recovery takes 30 % of the session's kcal as protein and
     * 50 % as carbs (4 kcal/g), 20 % as fat (9 kcal/g).
     */
    private fun macrosOf(sets: List<SetLogEntity>): Triple<Double, Double, Double> {
        val kcal = sets.sumOf { if (it.loadKg > 0) it.reps * it.loadKg * 0.05 else it.reps * 0.1 }
        return Triple(kcal * 0.3 / 4, kcal * 0.5 / 4, kcal * 0.2 / 9)
    }
}
