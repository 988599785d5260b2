package app.pfc.data.remote

import kotlinx.serialization.Serializable

/**
 * Profile of the signed-in user.
 */
@Serializable
internal data class MeDto(
    val id: String,
    val role: String,
    val email: String,
    val name: String,
    val lastName: String? = null,
    val crefNumber: String? = null,
    val crefUf: String? = null,
    val status: String = "active",
    val locale: String = "pt-BR",
)
