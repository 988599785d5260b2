package app.pfc.data

import app.pfc.data.remote.AiRoutineDraftDto
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update

/**
 * Carries what passes between the trainer and the student on one demo device: the student's
 * session feedback, the coach's reply, the PAR-Q status and a routine applied by the AI assistant.
 */
object SharedDemoBridge {
    private val _pulse = MutableStateFlow(CoachPulseState())
    val pulse: StateFlow<CoachPulseState> = _pulse.asStateFlow()

    /** Routine applied by the trainer and not yet loaded by the student. */
    private val pendingDraft = MutableStateFlow<AiRoutineDraftDto?>(null)

    private fun nowLabel() = "Atualizado às " + SimpleDateFormat("HH:mm", Locale("pt", "BR")).format(Date())

    /** The trainer applied [aiReview]; the student is told with [studentReportComment]. */
    fun recordCoachAiReviewOrUpdate(studentReportComment: String, aiReview: AiRoutineDraftDto) {
        pendingDraft.value = aiReview
        _pulse.update {
            it.copy(available = true, title = "Nova ficha do Personal", message = studentReportComment, coachUpdatedAtLabel = nowLabel())
        }
    }

    /** Returns the applied routine once; later calls get null until the trainer applies another. */
    fun takePendingDraft(): AiRoutineDraftDto? = pendingDraft.getAndUpdate { null }

    /** The student finished a session; the pain comment is kept only when pain was reported. */
    fun recordStudentFeedback(borg: Int, pain: Boolean, note: String) {
        val painComment = note.trim().takeIf { pain && it.isNotEmpty() }
        val summary = "Borg $borg/10 · " + (if (pain) "dor: ${painComment ?: "sem detalhes"}" else "sem dor") +
            (if (!pain && note.isNotBlank()) " · ${note.trim()}" else "")
        _pulse.update {
            it.copy(
                available = true,
                title = "Feedback enviado ao Personal",
                message = summary,
                lastStudentFeedbackSummary = summary,
                lastStudentPain = pain,
                lastStudentPainComment = painComment,
                lastStudentBorg = borg,
            )
        }
    }

    /** The coach answered the student's last feedback. */
    fun recordCoachReply(message: String) {
        _pulse.update {
            it.copy(available = true, title = "Personal respondeu", message = message, coachReplyMessage = message, coachUpdatedAtLabel = nowLabel())
        }
    }

    fun recordParqStatus(label: String) {
        _pulse.update { it.copy(parqStatusLabel = label) }
    }
}
