package app.pfc.ui.feature.prescription

import app.pfc.data.remote.ExerciseDto
import app.pfc.data.remote.RoutineDto

/** One set being edited; every field is the text as typed. */
data class DraftSet(val reps: String, val loadKg: String, val restSeconds: String)

/** An exercise of a block being edited, with its sets. */
data class DraftExercise(val localId: String, val exercise: ExerciseDto, val sets: List<DraftSet>)

/** A block being edited; rounds and rest are the text as typed. */
data class DraftBlock(
    val localId: String,
    val kind: String,
    val rounds: String,
    val restSeconds: String,
    val exercises: List<DraftExercise> = emptyList(),
)

/** A workout tab of the selected routine. */
data class WorkoutChoice(val id: String, val name: String)

data class RoutineBuilderState(
    val loading: Boolean = true,
    val error: String? = null,
    val message: String? = null,
    val saved: Boolean = false,
    val saving: Boolean = false,
    val routines: List<RoutineDto> = emptyList(),
    val routineId: String? = null,
    val workoutId: String? = null,
    val newRoutineName: String = "",
    val newRoutineObjective: String = "",
    val creating: Boolean = false,
    val blocks: List<DraftBlock> = emptyList(),
) {
    val workouts: List<WorkoutChoice>
        get() = routines.firstOrNull { it.id == routineId }?.workouts.orEmpty().map { WorkoutChoice(it.id, it.label) }

    val canSave: Boolean get() = workoutId != null && !saving

    /** The first field that is not blank and not a number, in words; null when all can be sent. */
    val fieldError: String?
        get() = blocks.withIndex().firstNotNullOfOrNull { (bi, block) ->
            val at = "Bloco ${bi + 1}"
            badField(at, "rounds", block.rounds, ::toCount) ?: badField(at, "descanso", block.restSeconds, ::toCount)
                ?: block.exercises.firstNotNullOfOrNull { ex ->
                    ex.sets.withIndex().firstNotNullOfOrNull { (si, set) ->
                        val where = "$at, ${ex.exercise.name}, série ${si + 1}"
                        badField(where, "reps", set.reps, ::toCount) ?: badField(where, "carga", set.loadKg, ::toKg)
                            ?: badField(where, "descanso", set.restSeconds, ::toCount)
                    }
                }
        }
}

private fun badField(where: String, field: String, text: String, parse: (String) -> Number?): String? =
    if (text.isNotBlank() && parse(text) == null) "$where: $field \"$text\" não é um número." else null

/** Whole number typed in a field; blank or not a number gives null. */
internal fun toCount(text: String): Int? = text.trim().toIntOrNull()

/** Kilograms typed with a comma or a point; blank, not a number, NaN or infinite gives null. */
internal fun toKg(text: String): Double? = text.trim().replace(',', '.').toDoubleOrNull()?.takeIf { it.isFinite() }
