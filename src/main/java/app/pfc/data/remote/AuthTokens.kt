/*
 * Serializable pair of access and refresh tokens; decoding needs both fields.
 */
package app.pfc.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class AuthTokens(
    val accessToken: String,
    val refreshToken: String,
)
