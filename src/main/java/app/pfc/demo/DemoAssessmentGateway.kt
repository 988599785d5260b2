/*
 * Fakes the assessment backend with string maps. createAssessment appends each record to
 * DemoStore.assessments, and compare reads from that list. The anamnesis calls only pause and
 * return or discard data.
 */
package app.pfc.demo

import app.pfc.data.repository.AnamnesisRequest
import app.pfc.data.repository.AssessmentRequest
import app.pfc.ui.feature.assessment.AssessmentGateway
import java.util.UUID
import kotlinx.coroutines.delay

/**
 * Mock de avaliações, anamnese e comparações.
 */
class DemoAssessmentGateway : AssessmentGateway {

    /**
     * BMI is weight divided by height in metres squared, formatted to one decimal. For example, 80
     * kg and 180 cm give 80/3.24 = 24.69, shown as "24.7" with the default locale's separator. If
     * either value is missing, the field is "-".
     */
    override suspend fun createAssessment(body: AssessmentRequest): Map<String, String> {
        delay(120)
        val id = "av-${UUID.randomUUID().toString().take(6)}"
        val response = mapOf(
            "id" to id,
            "studentId" to body.studentId,
            "weightKg" to (body.weightKg?.toString() ?: "-"),
            "bmi" to (
                body.weightKg?.let { w ->
                    body.heightCm?.let { h -> String.format("%.1f", w / ((h / 100.0) * (h / 100.0))) }
                } ?: "-"
                ),
        )
        DemoStore.assessments += response
        return response
    }

    /**
     * Ignores ids and returns the two most recent records, or fewer when fewer exist.
     */
    override suspend fun compare(ids: List<String>): List<Map<String, String>> =
        DemoStore.assessments.takeLast(2)

    override suspend fun createAnamnesis(body: AnamnesisRequest): Map<String, String> {
        delay(100)
        // The id is not stored anywhere, so later answer calls cannot be matched to it.
        val id = "ana-${UUID.randomUUID().toString().take(6)}"
        return mapOf("id" to id, "status" to "draft")
    }

    /**
     * Waits 100 ms and then discards the answers.
     */
    override suspend fun answer(anamnesisId: String, answers: Map<String, String>) {
        delay(100)
    }
}
