package app.pfc.data.remote

import kotlinx.serialization.Serializable

/**
 * Block-exercise row inside a block — ordered exercise of the block.
 */
@Serializable
data class BlockExerciseDto(
    val id: String? = null,
    val exerciseId: String,
    val position: Int,
    val note: String? = null,
    val prescribedSets: List<PrescribedSetDto> = emptyList(),
)
