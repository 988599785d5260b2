/*
 * Serializable request holding a session UUID and workout id; both fields are required.
 */
package app.pfc.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class CreateSessionRequest(
    val clientSessionUuid: String,
    val workoutId: String,
)
