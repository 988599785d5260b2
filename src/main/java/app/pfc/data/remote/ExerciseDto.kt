package app.pfc.data.remote

import kotlinx.serialization.Serializable

/**
 * Catalogue exercise. equipment may be absent; difficulty runs from 1 (easy) to 3.
 */
@Serializable
data class ExerciseDto(
    val id: String,
    val name: String,
    val muscleGroup: String,
    val equipment: String? = null,
    val difficulty: Int = 1,
)
