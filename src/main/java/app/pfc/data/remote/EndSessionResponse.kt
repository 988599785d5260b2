/*
 * Serializable response holding endedAt as an unparsed String and serverElapsedMs as a Long.
 */
package app.pfc.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class EndSessionResponse(
    val endedAt: String,
    val serverElapsedMs: Long
)
