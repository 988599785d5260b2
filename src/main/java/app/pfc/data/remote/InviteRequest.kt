/*
 * Serializable invite data; email may be null and defaults so, expiry defaults to 7 days.
 */
package app.pfc.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class InviteRequest(val email: String? = null, val expiresInDays: Int = 7)
