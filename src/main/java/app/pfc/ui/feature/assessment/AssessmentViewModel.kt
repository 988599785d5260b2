package app.pfc.ui.feature.assessment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pfc.data.repository.AnamnesisRequest
import app.pfc.data.repository.AssessmentRequest
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Assessments and anamneses of the trainer's students. */
interface AssessmentGateway {
    /** Stores the assessment; the answer holds "id", "weightKg" and "bmi". */
    suspend fun createAssessment(body: AssessmentRequest): Map<String, String>

    suspend fun compare(ids: List<String>): List<Map<String, String>>

    /** Creates an anamnesis draft; the answer holds its "id". */
    suspend fun createAnamnesis(body: AnamnesisRequest): Map<String, String>

    suspend fun answer(anamnesisId: String, answers: Map<String, String>)
}

/** [result] is the last saved assessment, [comparison] the two latest once there are two. */
data class AssessmentUiState(
    val saving: Boolean = false,
    val result: Map<String, String>? = null,
    val comparison: List<Map<String, String>> = emptyList(),
)

class AssessmentViewModel @Inject constructor(
    private val gateway: AssessmentGateway,
) : ViewModel() {

    private val _state = MutableStateFlow(AssessmentUiState())
    val state: StateFlow<AssessmentUiState> = _state.asStateFlow()

    private val savedIds = mutableListOf<String>()

    /**
     * Saves weight and height as typed ("70", "1,5" or "1.5"); an empty or unreadable field is sent
     * as null. After the second save the two latest assessments are compared.
     */
    fun save(studentId: String, weight: String, height: String) {
        _state.update { it.copy(saving = true) }
        viewModelScope.launch {
            val result = gateway.createAssessment(
                AssessmentRequest(studentId, weight.replace(',', '.').toDoubleOrNull(), height.replace(',', '.').toDoubleOrNull()),
            )
            savedIds += result.getValue("id")
            val comparison = if (savedIds.size >= 2) gateway.compare(savedIds.takeLast(2)) else emptyList()
            _state.value = AssessmentUiState(saving = false, result = result, comparison = comparison)
        }
    }
}
