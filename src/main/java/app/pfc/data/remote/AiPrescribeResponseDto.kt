package app.pfc.data.remote

import kotlinx.serialization.Serializable

/**
 * Decoding requires studentId, safetyFlags, draft and model; if applied, routineId or fallbackUsed
 * are absent, they become false, null and false.
 */
@Serializable
data class AiPrescribeResponseDto(
    val studentId: String,
    val applied: Boolean = false,
    val routineId: String? = null,
    val safetyFlags: AiSafetyFlagsDto,
    val draft: AiRoutineDraftDto,
    val model: String,
    val fallbackUsed: Boolean = false,
)
