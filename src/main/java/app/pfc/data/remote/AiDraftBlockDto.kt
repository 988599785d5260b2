package app.pfc.data.remote

import kotlinx.serialization.Serializable

/**
 * Only kind is required; a missing restSeconds decodes as null, missing exercises as empty.
 */
@Serializable
data class AiDraftBlockDto(
    val kind: String,
    val restSeconds: Int? = null,
    val exercises: List<AiDraftExerciseDto> = emptyList(),
)
