/*
 * Serializable error body whose fields all have defaults, so missing keys still decode.
 */
package app.pfc.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class ApiErrorBody(
    val code: String = "unknown",
    val message: String = "Erro",
    val details: Map<String, String> = emptyMap(),
)
