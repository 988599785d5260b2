/*
 * Answers the prescription gateway from DemoStore: searches filter the fixed exercise catalogue,
 * while creating routines and saving blocks change the stored per-student lists, which later
 * routines calls return.
 */
package app.pfc.demo

import app.pfc.data.remote.BlockDto
import app.pfc.data.remote.ExerciseDto
import app.pfc.data.remote.RoutineDto
import app.pfc.data.remote.WorkoutDto
import app.pfc.ui.feature.prescription.PrescriptionGateway
import java.util.UUID
import kotlinx.coroutines.delay

class DemoPrescriptionGateway : PrescriptionGateway {
    override suspend fun exercises(query: String?, muscleGroup: String?): List<ExerciseDto> {
        delay(80)
        // Null or blank filters are skipped; the name matches on any case-insensitive substring,
        // but the muscle group must match whole.
        return DemoStore.exercises.filter {
            (query.isNullOrBlank() || it.name.contains(query, ignoreCase = true)) &&
            (muscleGroup.isNullOrBlank() || it.muscleGroup.equals(muscleGroup, ignoreCase = true))
        }
    }

    override suspend fun routines(studentId: String): List<RoutineDto> =
        DemoStore.routinesByStudent[studentId]?.toList() ?: emptyList()

    override suspend fun createRoutine(studentId: String, name: String, objective: String): RoutineDto {
        delay(120)
        val routine = RoutineDto(
            id = "rot-${UUID.randomUUID().toString().take(6)}",
            name = name,
            objective = objective,
            workouts = listOf(
                WorkoutDto("wk-${UUID.randomUUID().toString().take(6)}", "Treino A", 1, 0)
            )
        )
        // A student's first routine creates their list.
        DemoStore.routinesByStudent.getOrPut(studentId) { mutableListOf() }.add(routine)
        return routine
    }

    override suspend fun saveWorkoutBlocks(workoutId: String, blocks: List<BlockDto>) {
        delay(120)
        DemoStore.routinesByStudent.values.forEach { routines ->
            routines.replaceAll { r -> r.copy(workouts = r.workouts.map { if (it.id == workoutId) it.copy(blocks = blocks) else it }) }
        }
    }
}
