/*
 * Serializable AI routine draft: only routineName is required, while missing objective and
 * workouts decode as null and empty.
 */
package app.pfc.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class AiRoutineDraftDto(
    val routineName: String,
    val objective: String? = null,
    val workouts: List<AiDraftWorkoutDto> = emptyList()
)
