package app.pfc.ui.feature.students

import app.pfc.data.remote.InviteResponse
import app.pfc.data.remote.StudentDto

/**
 * Trainer's access to their students. A null or blank status lists every student; update leaves a
 * null field as it is.
 */
interface StudentGateway {
    suspend fun list(status: String?): List<StudentDto>

    suspend fun invite(email: String?): InviteResponse

    suspend fun update(studentId: String, status: String?, goal: String?)
}
