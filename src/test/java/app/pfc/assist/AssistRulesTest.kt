/*
 * Checks the rules behind the anamnesis, assessment and AI assistant directly on view models and
 * demo gateways, without any UI. RecordingAssessmentGateway records what AnamnesisViewModel sends
 * and can refuse the first send, so the test can check the retry path. An anonymous AiGateway
 * captures the request that AiAssistantViewModel builds. SharedDemoBridge is a single object that
 * lives for the whole JVM, so feedback recorded here would carry into later tests unless
 * restorePulse resets it after each one. The default Locale is changed and then restored around
 * the BMI test, because the BMI formatting follows it.
 */
package app.pfc.assist

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.pfc.data.SharedDemoBridge
import app.pfc.data.remote.AiPrescribeRequestDto
import app.pfc.data.remote.AiPrescribeResponseDto
import app.pfc.data.remote.AiReviewResponseDto
import app.pfc.data.remote.AiRoutineDraftDto
import app.pfc.data.remote.AiSafetyFlagsDto
import app.pfc.data.remote.ApiException
import app.pfc.data.repository.AnamnesisRequest
import app.pfc.data.repository.AssessmentRequest
import app.pfc.demo.DemoAiGateway
import app.pfc.demo.DemoAssessmentGateway
import app.pfc.student.resetBridge
import app.pfc.ui.feature.ai.AiAssistantViewModel
import app.pfc.ui.feature.ai.AiGateway
import app.pfc.ui.feature.anamnesis.AnamnesisUiState
import app.pfc.ui.feature.anamnesis.AnamnesisViewModel
import app.pfc.ui.feature.anamnesis.anamnesisQuestions
import app.pfc.ui.feature.anamnesis.parqPositive
import app.pfc.ui.feature.assessment.AssessmentGateway
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The rules under issues 9 and 10: PAR-Q, the sent answers, BMI, the review branches, the draft request. */
@RunWith(AndroidJUnit4::class)
class AssistRulesTest {

    /**
     * Runs after every test so that the feedback recorded on SharedDemoBridge in the review test
     * does not reach later tests.
     */
    @After
    fun restorePulse() = resetBridge()

    @Test
    fun parqIsPositiveOnlyForSimOnPar() {
        // Answers "nao" to each PAR-Q question and "sim" to every other question, which shows that
        // a sim outside the PAR-Q questions does not make the result positive.
        val allNo = anamnesisQuestions.associate { it.key to if (it.parq) "nao" else "sim" }
        assertFalse(parqPositive(allNo))
        // Map plus sets parq6 to "sim", and that single PAR-Q sim is enough to turn the result
        // positive.
        assertTrue(parqPositive(allNo + ("parq6" to "sim")))
    }

    @Test
    fun anamnesisKeepsAnswersOnRefusedSendAndSendsObservations() {
        // With refuseFirst set, the first answer() call throws, so the first send from the last
        // step fails.
        val gateway = RecordingAssessmentGateway(refuseFirst = true)
        val vm = AnamnesisViewModel(gateway)
        vm.start("stu-maria")
        // Answers each question and calls next(); on the last question, next() sends the answers.
        // Observations are set partway through, at the sleep question, and must still be there
        // when the send happens.
        anamnesisQuestions.forEach { q ->
            vm.answer(q.key, if (q.parq) "nao" else "ok")
            if (q.key == "sleep") vm.onObservationsChanged("Prefere treinar cedo")
            vm.next()
        }
        // After the refusal the view model stays in Flow, on the last step, with the
        // ApiException's message as its error and all 13 answers kept.
        val refused = vm.state.value as AnamnesisUiState.Flow
        assertEquals("Anamnese fechada", refused.error)
        assertEquals(anamnesisQuestions.lastIndex, refused.step)
        assertEquals(13, refused.answers.size)

        // Calling next() again on the last step retries the send; this time the gateway accepts it
        // and the state becomes Done.
        vm.next()
        assertEquals(AnamnesisUiState.Done(parqPositive = false), vm.state.value)
        // The answers go out under the id that createAnamnesis returned, with the observations
        // added to the map: 13 answers plus observations gives 14 entries.
        assertEquals("ana-1" to "Prefere treinar cedo", gateway.sent.single().let { it.first to it.second["observations"] })
        assertEquals(14, gateway.sent.single().second.size)
    }

    @Test
    fun bmiUsesTheLocaleSeparatorAndDashWithoutHeight() = runBlocking {
        val saved = Locale.getDefault()
        Locale.setDefault(Locale("pt", "BR"))
        try {
            val gateway = DemoAssessmentGateway()
            // 70 / 1.75² = 22.857. Under pt-BR this is rounded to one decimal with a comma, giving
            // "22,9". A missing height or a missing weight gives "-".
            assertEquals("22,9", gateway.createAssessment(AssessmentRequest("stu-maria", 70.0, 175.0))["bmi"])
            assertEquals("-", gateway.createAssessment(AssessmentRequest("stu-maria", 70.0, null))["bmi"])
            assertEquals("-", gateway.createAssessment(AssessmentRequest("stu-maria", null, 175.0))["bmi"])
        } finally {
            // Restores the saved default so that later tests format numbers with the JVM's own
            // locale.
            Locale.setDefault(saved)
        }
    }

    @Test
    fun reviewFollowsTheStudentsLastFeedback() = runBlocking {
        val gateway = DemoAiGateway()
        // The review reads the student's last feedback from SharedDemoBridge, so recording pain
        // with a note here shapes the result of the next call.
        SharedDemoBridge.recordStudentFeedback(borg = 8, pain = true, note = "dor no ombro")
        val pain = gateway.reviewStudent("stu-maria", 10)
        assertTrue(pain.safetyFlags.painReported)
        assertEquals("dor no ombro", pain.safetyFlags.lastPainComment)
        // With pain reported, the second suggestion becomes reduzir_ou_trocar, and its hint quotes
        // the pain note.
        assertEquals(listOf("manter", "reduzir_ou_trocar"), pain.suggestions.map { it.decision })
        assertTrue(pain.suggestions[1].hint.contains("dor no ombro"))

        // This newer feedback replaces the earlier one: Borg 9 without pain leaves both
        // suggestions at manter and no pain flag.
        SharedDemoBridge.recordStudentFeedback(borg = 9, pain = false, note = "")
        val hard = gateway.reviewStudent("stu-maria", 10)
        assertFalse(hard.safetyFlags.painReported)
        assertEquals(listOf("manter", "manter"), hard.suggestions.map { it.decision })
        // A delta of 0.0 demands that the score equal 0.81 exactly; !! fails the test if the score
        // is null.
        assertEquals(0.81, hard.regenerateRoutineScore!!, 0.0)
    }

    @Test
    fun draftRequestCarriesChoicesAndNoBlankGoal() {
        val requests = mutableListOf<AiPrescribeRequestDto>()
        // reviewStudent fails if it is called; prescribeDraft records each request and returns a
        // minimal response that echoes request.apply.
        val vm = AiAssistantViewModel(object : AiGateway {
            override suspend fun reviewStudent(studentId: String, sessionLimit: Int): AiReviewResponseDto = error("unused")
            override suspend fun prescribeDraft(studentId: String, request: AiPrescribeRequestDto): AiPrescribeResponseDto {
                requests += request
                return AiPrescribeResponseDto(studentId, request.apply, null, AiSafetyFlagsDto(), AiRoutineDraftDto("r"), "m")
            }
        })
        vm.setDaysPerWeek(5)
        vm.setLevel("iniciante")
        // A goal of only whitespace must reach the request as null, not as blank text.
        vm.setGoal("  ")
        vm.generateDraft("stu-joao", applyDirectly = true)
        // single() also proves that generateDraft made exactly one request.
        assertEquals(AiPrescribeRequestDto(daysPerWeek = 5, goal = null, level = "iniciante", apply = true), requests.single())
        // isPrescribing is back to false once the draft call has returned.
        assertFalse(vm.state.value.isPrescribing)
    }
}

/** Answers sent per anamnesis id; with [refuseFirst] the first send is refused with an [ApiException]. */
private class RecordingAssessmentGateway(private var refuseFirst: Boolean) : AssessmentGateway {
    /**
     * Holds one pair per accepted send: the anamnesis id and the answer map. Refused sends are not
     * added.
     */
    val sent = mutableListOf<Pair<String, Map<String, String>>>()

    /**
     * Only the anamnesis calls are used in these tests; the assessment calls fail if they are ever
     * reached.
     */
    override suspend fun createAssessment(body: AssessmentRequest): Map<String, String> = error("unused")
    override suspend fun compare(ids: List<String>): List<Map<String, String>> = error("unused")
    /**
     * Every anamnesis gets the id "ana-1", so the test can expect it in sent.
     */
    override suspend fun createAnamnesis(body: AnamnesisRequest) = mapOf("id" to "ana-1")
    override suspend fun answer(anamnesisId: String, answers: Map<String, String>) {
        // The flag is cleared before the throw, so only the first call fails and every later call
        // is recorded.
        if (refuseFirst) {
            refuseFirst = false
            // The third argument, "Anamnese fechada", is what the test expects to see as the Flow
            // state's error.
            throw ApiException(409, "closed", "Anamnese fechada")
        }
        sent += anamnesisId to answers
    }
}
