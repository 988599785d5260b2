/*
 * Serializable payload with one Long field, clientElapsedMs; the property name sets its serialized
 * key.
 */
package app.pfc.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class EndSessionRequest(
    val clientElapsedMs: Long
)
