/*
 * Serializable workout record; a missing weekday, position or blocks decodes as null, zero or an
 * empty list.
 */
package app.pfc.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class WorkoutDto(
    val id: String,
    val label: String,
    val weekday: Int? = null,
    val position: Int = 0,
    val blocks: List<BlockDto> = emptyList(),
)
