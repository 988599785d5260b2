package app.pfc.ui.feature.ai

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pfc.data.remote.AiPrescribeRequestDto
import app.pfc.data.remote.AiPrescribeResponseDto
import app.pfc.data.remote.AiReviewResponseDto
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The AI service: a review of a student's latest sessions and a routine draft. */
interface AiGateway {
    suspend fun reviewStudent(studentId: String, sessionLimit: Int): AiReviewResponseDto

    suspend fun prescribeDraft(studentId: String, request: AiPrescribeRequestDto): AiPrescribeResponseDto
}

/**
 * [review] is the last review, [draftResult] the last draft (applied or only previewed) and
 * [draftRequest] the request that gave it.
 */
data class AiAssistantUiState(
    val isReviewing: Boolean = false,
    val review: AiReviewResponseDto? = null,
    val daysPerWeek: Int = 3,
    val level: String = "intermediario",
    val goal: String = "",
    val isPrescribing: Boolean = false,
    val draftResult: AiPrescribeResponseDto? = null,
    val draftRequest: AiPrescribeRequestDto? = null,
)

class AiAssistantViewModel @Inject constructor(
    private val gateway: AiGateway,
) : ViewModel() {

    private val _state = MutableStateFlow(AiAssistantUiState())
    val state: StateFlow<AiAssistantUiState> = _state.asStateFlow()

    fun setDaysPerWeek(days: Int) = _state.update { it.copy(daysPerWeek = days) }

    fun setLevel(level: String) = _state.update { it.copy(level = level) }

    fun setGoal(goal: String) = _state.update { it.copy(goal = goal) }

    /** Reviews the student's last [SESSION_LIMIT] sessions. */
    fun review(studentId: String) {
        _state.update { it.copy(isReviewing = true) }
        viewModelScope.launch {
            val review = gateway.reviewStudent(studentId, SESSION_LIMIT)
            _state.update { it.copy(isReviewing = false, review = review) }
        }
    }

    /**
     * Asks for a draft with the chosen options; [applyDirectly] sends the previewed draft's request
     * again, to store it for the student. A blank goal is sent as none.
     */
    fun generateDraft(studentId: String, applyDirectly: Boolean) {
        val current = _state.value
        _state.update { it.copy(isPrescribing = true) }
        viewModelScope.launch {
            val request = current.draftRequest?.takeIf { applyDirectly }?.copy(apply = true)
                ?: AiPrescribeRequestDto(current.daysPerWeek, current.goal.ifBlank { null }, current.level, apply = applyDirectly)
            val result = gateway.prescribeDraft(studentId, request)
            _state.update { it.copy(isPrescribing = false, draftResult = result, draftRequest = request) }
        }
    }

    private companion object {
        const val SESSION_LIMIT = 10
    }
}
