package app.pfc.data.remote

import kotlinx.serialization.Serializable

/** One set of an exercise of the session, as logged. */
@Serializable
data class SetLogRequest(
    val sessionExerciseId: String,
    val position: Int,
    val reps: Int? = null,
    val loadKg: Double? = null,
    val timeSeconds: Int? = null,
    val rpe: Double? = null,
)
