/*
 * Serializable sync payload that requires a cursor; routines or exercises lists absent from the
 * JSON decode as empty lists.
 */
package app.pfc.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class SyncResponse(
    val cursor: String,
    val routines: List<RoutineDto> = emptyList(),
    val exercises: List<ExerciseDto> = emptyList()
)
