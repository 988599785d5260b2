package app.pfc.ui.feature.anamnesis

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pfc.data.remote.ApiException
import app.pfc.data.repository.AnamnesisRequest
import app.pfc.ui.feature.assessment.AssessmentGateway
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Walks [anamnesisQuestions] one step at a time. start creates the anamnesis draft; Enviar on the
 * last question sends the answers, with the observations under the key "observations".
 */
class AnamnesisViewModel @Inject constructor(
    private val gateway: AssessmentGateway,
) : ViewModel() {

    private val _state = MutableStateFlow<AnamnesisUiState>(AnamnesisUiState.Loading)
    val state: StateFlow<AnamnesisUiState> = _state.asStateFlow()

    private var studentId = ""
    private var anamnesisId = ""

    /** The flow whose send failed, so retry can send the same answers. */
    private var unsent: AnamnesisUiState.Flow? = null

    /** Creates a new anamnesis for [studentId] and opens the first question with no answers. */
    fun start(studentId: String) {
        this.studentId = studentId
        _state.value = AnamnesisUiState.Loading
        viewModelScope.launch {
            _state.value = try {
                anamnesisId = gateway.createAnamnesis(AnamnesisRequest(studentId)).getValue("id")
                flowAt(0, emptyMap(), "")
            } catch (e: Exception) {
                AnamnesisUiState.Failure
            }
        }
    }

    fun answer(key: String, value: String) {
        val flow = _state.value as? AnamnesisUiState.Flow ?: return
        _state.value = flowAt(flow.step, flow.answers + (key to value), flow.observations)
    }

    fun onObservationsChanged(text: String) {
        val flow = _state.value as? AnamnesisUiState.Flow ?: return
        _state.value = flow.copy(observations = text)
    }

    /** One question back, answers kept. */
    fun back() {
        val flow = _state.value as? AnamnesisUiState.Flow ?: return
        if (flow.step > 0 && !flow.saving) _state.value = flowAt(flow.step - 1, flow.answers, flow.observations)
    }

    /** The next question, or on the last one the send. */
    fun next() {
        val flow = _state.value as? AnamnesisUiState.Flow ?: return
        if (!flow.canAdvance) return
        if (flow.step < anamnesisQuestions.lastIndex) {
            _state.value = flowAt(flow.step + 1, flow.answers, flow.observations)
        } else {
            send(flow)
        }
    }

    fun retry() {
        unsent?.let(::send)
    }

    fun reload() = start(studentId)

    private fun send(flow: AnamnesisUiState.Flow) {
        unsent = flow
        _state.value = flow.copy(saving = true, canAdvance = false, error = null)
        val answers = if (flow.observations.isBlank()) flow.answers else flow.answers + ("observations" to flow.observations)
        viewModelScope.launch {
            _state.value = try {
                gateway.answer(anamnesisId, answers)
                AnamnesisUiState.Done(parqPositive(flow.answers))
            } catch (e: ApiException) {
                flowAt(flow.step, flow.answers, flow.observations, e.message)
            } catch (e: Exception) {
                AnamnesisUiState.Error(e.message ?: "Falha ao enviar as respostas.")
            }
        }
    }

    private fun flowAt(step: Int, answers: Map<String, String>, observations: String, error: String? = null): AnamnesisUiState.Flow {
        val question = anamnesisQuestions[step]
        return AnamnesisUiState.Flow(step, question, answers, !answers[question.key].isNullOrBlank(), error, observations, saving = false)
    }
}

/** PAR-Q is positive when any PAR-Q question is answered "sim". */
internal fun parqPositive(answers: Map<String, String>): Boolean =
    anamnesisQuestions.any { it.parq && answers[it.key] == "sim" }
