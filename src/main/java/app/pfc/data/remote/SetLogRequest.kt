package app.pfc.data.remote

import kotlinx.serialization.Serializable

/** El detalle por serie de un ejercicio de la sesión. */
@Serializable
data class SetLogRequest(
    val sessionExerciseId: String,
    val position: Int,
    val reps: Int? = null,
    val loadKg: Double? = null,
    val timeSeconds: Int? = null,
    val rpe: Double? = null,
)
