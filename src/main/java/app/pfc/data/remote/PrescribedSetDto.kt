/*
 * Serializable shape of one prescribed set; position must be present, and every other field
 * defaults to null when missing.
 */
package app.pfc.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class PrescribedSetDto(
    val id: String? = null,
    val position: Int,
    val reps: Int? = null,
    val loadKg: Double? = null,
    val timeSeconds: Int? = null,
    val restSeconds: Int? = null,
    val rpeTarget: Double? = null,
)
