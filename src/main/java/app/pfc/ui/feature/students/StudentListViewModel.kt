package app.pfc.ui.feature.students

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pfc.data.remote.StudentDto
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** What the student list shows. Offline means the gateway could not be reached. */
sealed interface StudentListUiState {
    data object Loading : StudentListUiState
    data class Failure(val message: String) : StudentListUiState
    data class Empty(val offline: Boolean) : StudentListUiState
    data class Content(val students: List<StudentDto>, val offline: Boolean) : StudentListUiState
}

/** Invite dialog progress: a link once generated, or the reason it failed. */
sealed interface InviteUiState {
    data object Idle : InviteUiState
    data object Sending : InviteUiState
    data class Link(val url: String) : InviteUiState
    data class Failure(val message: String) : InviteUiState
}

class StudentListViewModel @Inject constructor(
    private val gateway: StudentGateway,
) : ViewModel() {

    private val _state = MutableStateFlow<StudentListUiState>(StudentListUiState.Loading)
    val state: StateFlow<StudentListUiState> = _state.asStateFlow()

    private val _invite = MutableStateFlow<InviteUiState>(InviteUiState.Idle)
    val invite: StateFlow<InviteUiState> = _invite.asStateFlow()

    /** Last list received, shown with the offline banner when the gateway can't be reached. */
    private var lastStudents: List<StudentDto> = emptyList()

    /** Reloads the list; a list already shown stays on screen until the new one arrives. */
    fun load() {
        viewModelScope.launch {
            _state.value = try {
                lastStudents = gateway.list(null)
                if (lastStudents.isEmpty()) StudentListUiState.Empty(offline = false)
                else StudentListUiState.Content(lastStudents, offline = false)
            } catch (e: IOException) {
                if (lastStudents.isEmpty()) StudentListUiState.Empty(offline = true)
                else StudentListUiState.Content(lastStudents, offline = true)
            } catch (e: Exception) {
                StudentListUiState.Failure(e.message ?: "Não foi possível carregar seus alunos.")
            }
        }
    }

    /** A blank e-mail asks for a link without an address. */
    fun invite(email: String) {
        _invite.value = InviteUiState.Sending
        viewModelScope.launch {
            _invite.value = try {
                InviteUiState.Link(gateway.invite(email.trim().ifBlank { null }).url)
            } catch (e: Exception) {
                InviteUiState.Failure(e.message ?: "Não foi possível gerar o convite.")
            }
        }
    }

    fun retryInvite(email: String) = invite(email)

    fun dismissInvite() {
        _invite.value = InviteUiState.Idle
    }
}
