package app.pfc.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pfc.data.remote.ApiException
import app.pfc.data.remote.TokenStore
import app.pfc.demo.DemoAuthGateway
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** [error] is the last refused sign-in's message. */
data class LoginUiState(
    val loading: Boolean = false,
    val error: String? = null,
)

class LoginViewModel @Inject constructor(
    private val auth: DemoAuthGateway,
    private val tokenStore: TokenStore,
) : ViewModel() {

    private val _state = MutableStateFlow(LoginUiState())
    val state: StateFlow<LoginUiState> = _state.asStateFlow()

    /**
     * Signs in and keeps the tokens and [role] ("trainer" or "student") in [TokenStore], then calls
     * [onLoggedIn]; a refused sign-in leaves its message in the state.
     */
    fun signIn(email: String, password: String, role: String, onLoggedIn: (String) -> Unit) {
        _state.value = LoginUiState(loading = true)
        viewModelScope.launch {
            try {
                tokenStore.save(auth.login(email.trim(), password))
                tokenStore.setRole(role)
                _state.value = LoginUiState()
                onLoggedIn(role)
            } catch (e: ApiException) {
                _state.value = LoginUiState(error = e.message)
            }
        }
    }
}
