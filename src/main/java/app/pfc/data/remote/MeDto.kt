package app.pfc.data.remote

import kotlinx.serialization.SerialName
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
    @SerialName("lastName") val lastName: String? = null,
    @SerialName("crefNumber") val crefNumber: String? = null,
    @SerialName("crefUf") val crefUf: String? = null,
    val status: String = "active",
    val locale: String = "pt-BR",
)
