/*
 * Serializable invite reply carrying a token and URL, both required when decoding.
 */
package app.pfc.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class InviteResponse(val token: String, val url: String)
