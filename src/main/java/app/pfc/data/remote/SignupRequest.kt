/*
 * Serializable data holding four required strings: email, password, name and role.
 */
package app.pfc.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class SignupRequest(
    val email: String,
    val password: String,
    val name: String,
    val role: String,
)
