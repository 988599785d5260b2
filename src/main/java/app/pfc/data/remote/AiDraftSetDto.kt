/*
 * Carries one set's rep, load, time, rest and RPE targets through kotlinx serialization.
 */
package app.pfc.data.remote

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so keys missing from the input decode as null.
 */
@Serializable
data class AiDraftSetDto(
    val reps: Int? = null,
    val repsMax: Int? = null,
    val loadKg: Double? = null,
    val timeSeconds: Int? = null,
    val restSeconds: Int? = null,
    val rpeTarget: Double? = null,
)
