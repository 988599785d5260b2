/*
 * Draws the sign-in form and passes the typed values to LoginViewModel.signIn. The fields are kept
 * in the composable, while loading and the error message come from the view model's state flow.
 * onLoggedIn is handed through to the view model, which calls it only after the tokens and role
 * are stored, so leaving this screen happens from there. While a sign-in runs, the button is
 * disabled and its label changes.
 */
package app.pfc.ui.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Entrada no app: e-mail, senha e o papel que escolhe o lado do app (personal ou aluno).
 * [onLoggedIn] recebe o papel depois que a sessão fica salva.
 */
@Composable
fun LoginScreen(
    onLoggedIn: (role: String) -> Unit,
    viewModel: LoginViewModel = hiltViewModel(),
) {
    // Collects only while the lifecycle is at least STARTED.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // rememberSaveable keeps email, password and role through configuration changes and
    // saved-state restoration.
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    // Starts on "trainer". Values must stay "trainer" or "student", the two roles
    // TokenStore.getRole documents.
    var role by rememberSaveable { mutableStateOf("trainer") }

    Scaffold(containerColor = Color.Transparent) { inner ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(inner)
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        ) {
            Text("PFC", style = MaterialTheme.typography.displaySmall, fontWeight = FontWeight.Black)
            Text("Entre para continuar", style = MaterialTheme.typography.bodyLarge)
            // The e-mail keyboard type only changes the keyboard. Trimming happens in the view
            // model, and the blank check happens in the gateway.
            OutlinedTextField(
                value = email,
                onValueChange = { email = it },
                label = { Text("E-mail") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            // PasswordVisualTransformation masks only what is drawn; password holds the plain
            // text.
            OutlinedTextField(
                value = password,
                onValueChange = { password = it },
                label = { Text("Senha") },
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            Text("Entrar como", style = MaterialTheme.typography.labelMedium)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each pair is the stored role value and the chip's label. A chip is selected when
                // role equals its value, so only one of the two is selected at a time.
                listOf("trainer" to "Personal trainer", "student" to "Aluno").forEach { (value, label) ->
                    FilterChip(
                        selected = role == value,
                        onClick = { role = value },
                        label = { Text(label) },
                    )
                }
            }
            // The message stays until the next signIn replaces the state with a loading state that
            // has no error.
            state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            // Passes the current field values; the password is sent untrimmed.
            Button(
                onClick = { viewModel.signIn(email, password, role, onLoggedIn) },
                enabled = !state.loading,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 48.dp),
            ) {
                Text(if (state.loading) "Entrando..." else "Entrar")
            }
        }
    }
}
