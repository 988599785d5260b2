package app.pfc.data.remote

import kotlinx.serialization.Serializable

/**
 * A queued write sent to the backend, identified by its [idempotencyKey].
 */
@Serializable
internal data class OutboxItemRequest(
    val entity: String,
    val payload: String,
    val idempotencyKey: String,
)
