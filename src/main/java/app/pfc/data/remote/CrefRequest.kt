/*
 * Serializable request holding two plain strings, crefNumber and crefUf, with no validation.
 */
package app.pfc.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class CrefRequest(
    val crefNumber: String,
    val crefUf: String
)
