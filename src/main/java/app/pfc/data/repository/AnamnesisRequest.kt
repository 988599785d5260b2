/*
 * Serializable request naming a student; templateId may be omitted and then decodes as null.
 */
package app.pfc.data.repository

import kotlinx.serialization.Serializable

@Serializable
data class AnamnesisRequest(
    val studentId: String,
    val templateId: String? = null,
)
