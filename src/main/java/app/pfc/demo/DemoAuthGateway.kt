// Stand-in for the sign-in server (demo flavour): any non-blank e-mail and password sign in.
package app.pfc.demo

import app.pfc.data.remote.ApiException
import app.pfc.data.remote.AuthTokens
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.delay

class DemoAuthGateway @Inject constructor() {

    /** Demo tokens for any non-blank [email] and [password]; blank ones are refused as the server would. */
    suspend fun login(email: String, password: String): AuthTokens {
        delay(150)
        if (email.isBlank() || password.isBlank()) {
            throw ApiException(400, "validation_error", "Informe e-mail e senha.")
        }
        val id = UUID.randomUUID().toString().take(8)
        return AuthTokens(accessToken = "demo-access-$id", refreshToken = "demo-refresh-$id")
    }
}
