/*
 * Serializable routine payload; when objective or workouts are absent from the input, they decode
 * as null and an empty list.
 */
package app.pfc.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class RoutineDto(
    val id: String,
    val name: String,
    val objective: String? = null,
    val workouts: List<WorkoutDto> = emptyList()
)
