/*
 * Serializable prescription request: omitted fields default to 3 days per week, level
 * "intermediario", no goal or focus, and apply false.
 */
package app.pfc.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class AiPrescribeRequestDto(
    val daysPerWeek: Int = 3,
    val goal: String? = null,
    val level: String = "intermediario",
    val focus: String? = null,
    val apply: Boolean = false,
)
