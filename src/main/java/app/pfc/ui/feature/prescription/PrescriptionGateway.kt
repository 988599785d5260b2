package app.pfc.ui.feature.prescription

import app.pfc.data.remote.BlockDto
import app.pfc.data.remote.ExerciseDto
import app.pfc.data.remote.RoutineDto

/**
 * Exercise catalogue and a student's routines. A null or blank filter in exercises matches all;
 * saveWorkoutBlocks replaces the workout's blocks.
 */
interface PrescriptionGateway {
    suspend fun exercises(query: String?, muscleGroup: String?): List<ExerciseDto>

    suspend fun routines(studentId: String): List<RoutineDto>

    suspend fun createRoutine(studentId: String, name: String, objective: String): RoutineDto

    suspend fun saveWorkoutBlocks(workoutId: String, blocks: List<BlockDto>)
}
