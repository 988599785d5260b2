/*
 * Serializable record of one exercise suggestion; only confidence may be absent, decoding to null.
 */
package app.pfc.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class AiSuggestionDto(
    val exerciseId: String,
    val exerciseName: String,
    val decision: String,
    val confidence: Double? = null,
    val hint: String,
)
