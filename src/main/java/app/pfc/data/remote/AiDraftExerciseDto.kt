package app.pfc.data.remote

import kotlinx.serialization.Serializable

/**
 * Only exerciseId is required; a missing rationale decodes as null, missing sets as empty.
 */
@Serializable
data class AiDraftExerciseDto(
    val exerciseId: String,
    val rationale: String? = null,
    val sets: List<AiDraftSetDto> = emptyList(),
)
