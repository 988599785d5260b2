/*
 * Serializable safety flags whose fields, when missing from input, decode as false, false and
 * null.
 */
package app.pfc.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class AiSafetyFlagsDto(
    val parqPositive: Boolean = false,
    val painReported: Boolean = false,
    val lastPainComment: String? = null
)
