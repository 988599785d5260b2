/*
 * Serializable payload of two required strings, so decoding fails when sessionId or startedAt is
 * missing.
 */
package app.pfc.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class SessionStartResponse(
    val sessionId: String,
    val startedAt: String
)
