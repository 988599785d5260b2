/*
 * Serializable student record; a JSON payload that omits adherence decodes it as 0.0, and one that
 * omits lastSessionAt decodes it as null.
 */
package app.pfc.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class StudentDto(
    val id: String,
    val name: String,
    val status: String,
    val adherence: Double = 0.0,
    val lastSessionAt: String? = null
)
