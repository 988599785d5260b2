package app.pfc.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlin.math.roundToInt

/**
 * One exercise of one of the student's workouts, kept in SQLite. Rows of the same workout share
 * [workoutName]; the list order is the insertion order.
 */
@Entity(tableName = "workout_items")
data class WorkoutItemEntity(
    @PrimaryKey val id: String,
    val workoutName: String,
    val exerciseCode: String,
    val exerciseId: String,
    val exerciseName: String,
    val muscleGroup: String,
    val equipment: String,
    val baseSets: Int,
    val repsMin: Int,
    val repsMax: Int,
    val targetRpe: Double,
    val restSeconds: Int,
    val weightKg: Double = 0.0,
    val basePhase: String = "Hipertrofia (base)",
    val theme: String = "",
    val intensityTechnique: String = "Nenhuma",
    val intensityNote: String = "",
    val isMovementPrep: Boolean = false,
    val note: String? = null,
    val videoUrl: String? = null,
) {
    /** Rep range as (min, max). */
    val baseReps: Pair<Int, Int> get() = repsMin to repsMax

    /** Reps in reserve that match the target RPE (RIR = 10 - RPE). */
    val baseRir: Int get() = (10 - targetRpe).roundToInt()
}
