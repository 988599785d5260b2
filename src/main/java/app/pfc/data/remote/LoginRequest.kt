/*
 * Serializable login data; email, password and deviceId have no defaults, so all are required.
 */
package app.pfc.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(val email: String, val password: String, val deviceId: String)
