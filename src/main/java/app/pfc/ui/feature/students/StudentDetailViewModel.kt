package app.pfc.ui.feature.students

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pfc.data.remote.StudentDto
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The student once loaded, or why not. */
data class StudentDetailUiState(
    val student: StudentDto? = null,
    val error: String? = null,
)

class StudentDetailViewModel @Inject constructor(
    private val gateway: StudentGateway,
) : ViewModel() {

    private val _state = MutableStateFlow(StudentDetailUiState())
    val state: StateFlow<StudentDetailUiState> = _state.asStateFlow()

    private var studentId = ""

    fun load(studentId: String) {
        this.studentId = studentId
        viewModelScope.launch { fetch() }
    }

    fun retry() = load(studentId)

    /** Sends the new status ("active" or "paused"), then shows what the gateway holds. */
    fun setStatus(status: String) {
        viewModelScope.launch {
            try {
                gateway.update(studentId, status, null)
                fetch()
            } catch (e: Exception) {
                _state.update { it.copy(error = e.message ?: "Não foi possível mudar o status.") }
            }
        }
    }

    /** The gateway has no single-student call, so the student is taken from the full list. */
    private suspend fun fetch() {
        _state.update { it.copy(error = null) }
        try {
            val student = gateway.list(null).firstOrNull { it.id == studentId }
            _state.update { it.copy(student = student, error = if (student == null) "Aluno não encontrado." else null) }
        } catch (e: Exception) {
            _state.update { it.copy(error = e.message ?: "Não foi possível carregar o aluno.") }
        }
    }
}
