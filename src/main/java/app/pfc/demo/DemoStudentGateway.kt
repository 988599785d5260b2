/*
 * Serves the student gateway from DemoStore.students: listing filters by exact status or returns a
 * copy of all, invites build a random demo token and link without touching the store, and updates
 * swap in a copied student.
 */
package app.pfc.demo

import app.pfc.data.remote.InviteResponse
import app.pfc.data.remote.StudentDto
import app.pfc.ui.feature.students.StudentGateway
import java.util.UUID
import kotlinx.coroutines.delay

class DemoStudentGateway : StudentGateway {
    override suspend fun list(status: String?): List<StudentDto> {
        delay(120)
        return if (status.isNullOrBlank()) DemoStore.students.toList()
        else DemoStore.students.filter { it.status == status }
    }

    override suspend fun invite(email: String?): InviteResponse {
        delay(120)
        val token = "demo-${UUID.randomUUID().toString().take(8)}"
        return InviteResponse(token, "https://invite.example/i/$token")
    }

    override suspend fun update(studentId: String, status: String?, goal: String?) {
        delay(100)
        val idx = DemoStore.students.indexOfFirst { it.id == studentId }
        // Unknown ids or a null status leave the store unchanged.
        if (idx >= 0 && status != null) {
            DemoStore.students[idx] = DemoStore.students[idx].copy(status = status)
        }
    }
}
