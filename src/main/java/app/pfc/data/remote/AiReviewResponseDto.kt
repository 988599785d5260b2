/*
 * Holds an AI review reply for one student; absent scores decode as null and absent suggestions as
 * an empty list.
 */
package app.pfc.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class AiReviewResponseDto(
    val studentId: String,
    val safetyFlags: AiSafetyFlagsDto,
    val alertTrainerScore: Double? = null,
    val regenerateRoutineScore: Double? = null,
    val suggestions: List<AiSuggestionDto> = emptyList(),
    val model: String
)
