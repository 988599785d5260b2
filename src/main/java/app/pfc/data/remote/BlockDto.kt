/*
 * Serializable workout block whose omitted fields fall back to defaults when decoded.
 */
package app.pfc.data.remote

import kotlinx.serialization.Serializable

/**
 * Only position has no default, so decoding input without it fails.
 */
@Serializable
data class BlockDto(
    val id: String? = null,
    val kind: String = "straight",
    val rounds: Int? = null,
    val restSeconds: Int? = null,
    val position: Int,
    val exercises: List<BlockExerciseDto> = emptyList(),
)
