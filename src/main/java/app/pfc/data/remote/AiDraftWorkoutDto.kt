/*
 * Serializable drafted workout with a label, an optional weekday and blocks that default to an
 * empty list.
 */
package app.pfc.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class AiDraftWorkoutDto(
    val label: String,
    val weekday: Int? = null,
    val blocks: List<AiDraftBlockDto> = emptyList(),
)
