package app.pfc.data.repository

import kotlinx.serialization.Serializable

/**
 * Physical assessment of a student; weight or height left empty is sent as null.
 */
@Serializable
data class AssessmentRequest(
    val studentId: String,
    val weightKg: Double? = null,
    val heightCm: Double? = null,
)
