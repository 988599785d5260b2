/*
 * Renders the professional's student list from the view model's list state (loading, failure,
 * empty or content) and overlays an invite dialog driven by a second, separate invite state.
 * `load()` is triggered on entry. The empty state's action and the floating button both open the
 * invite dialog through the local `dialogOpen` flag. The dialog calls back into the view model to
 * generate, retry or dismiss an invite. The theme picker's open flag is one `MutableState` shared
 * between this screen and `TopBarActions`.
 */
package app.pfc.ui.feature.students

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.pfc.data.remote.StudentDto
import app.pfc.ui.feature.common.EmptyState
import app.pfc.ui.feature.common.ErrorState
import app.pfc.ui.feature.common.LoadingState
import app.pfc.ui.feature.common.OfflineBanner
import app.pfc.ui.theme.NeoBadge
import app.pfc.ui.theme.NeoCard
import app.pfc.ui.theme.ThemePickerDialog
import kotlin.math.roundToInt

/**
 * Lista de alunos do profissional. Sem alunos: estado vazio com ação de convite.
 * Baixa adesão é destacada no cartão do aluno.
 */
@Composable
fun StudentListScreen(
    themeKey: String = "volt",
    onChangeTheme: (String) -> Unit = {},
    onOpenStudent: (String) -> Unit,
    onLogout: () -> Unit = {},
    viewModel: StudentListViewModel = hiltViewModel(),
) {
    // Both flows are collected with lifecycle awareness, so the list and the invite dialog
    // recompose independently of each other.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val invite by viewModel.invite.collectAsStateWithLifecycle()
    var dialogOpen by remember { mutableStateOf(false) }
    // The flag is kept as a `MutableState` object, not a delegated var, so the same instance can
    // be passed to `TopBarActions`. `showThemeDialog` below delegates to it, so both sides read
    // and write one value.
    val themeDialog = remember { mutableStateOf(false) }
    var showThemeDialog by themeDialog
    // Runs on every entry, so coming back from the detail screen shows its status changes.
    LaunchedEffect(Unit) { viewModel.load() }

    // Choosing a theme only forwards the key through `onChangeTheme`. The picker closes only when
    // `onDismiss` resets the shared flag.
    if (showThemeDialog) {
        ThemePickerDialog(
            currentKey = themeKey,
            onSelect = onChangeTheme,
            onDismiss = { showThemeDialog = false },
        )
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Meus alunos") },
                actions = { with(TopBarActions(viewModel, onLogout, themeDialog)) { invoke() } },
            )
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                onClick = { dialogOpen = true },
                text = { Text("Convidar aluno") },
                icon = {},
            )
        },
        containerColor = Color.Transparent,
    ) { padding ->
        when (val s = state) {
            // `Loading` is matched by equality as a single object, while the other states are
            // matched by type because they carry data.
            StudentListUiState.Loading ->
                LoadingState(modifier = Modifier.padding(padding), message = "Buscando seus alunos...")

            is StudentListUiState.Failure ->
                ErrorState(message = s.message, onRetry = viewModel::load, modifier = Modifier.padding(padding))

            is StudentListUiState.Empty ->
                Column(Modifier.padding(padding)) {
                    // The `offline` flag switches all of the empty state's copy and its action.
                    // Offline, the button retries `load()`. Online, it opens the invite dialog.
                    OfflineBanner(offline = s.offline)
                    EmptyState(
                        title = if (s.offline) "Sem conexão e sem alunos salvos" else "Nenhum aluno ainda",
                        message = if (s.offline) "Conecte-se para carregar sua lista e enviar convites." else "Envie um convite e o aluno aparece aqui assim que aceitar.",
                        actionLabel = if (s.offline) "Tentar de novo" else "Convidar aluno",
                        onAction = { if (s.offline) viewModel.load() else dialogOpen = true },
                    )
                }

            is StudentListUiState.Content ->
                Column(Modifier.fillMaxSize().padding(padding)) {
                    // Offline mostrado uma vez no topo.
                    OfflineBanner(offline = s.offline)
                    LazyColumn(
                        modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
                        contentPadding = PaddingValues(vertical = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // Keying rows by student id keeps each row's identity when a reload
                        // reorders the list. `LazyColumn` rejects duplicate keys, so ids must be
                        // unique within `s.students`.
                        items(s.students, key = { it.id }) { student ->
                            StudentRow(student = student, onClick = { onOpenStudent(student.id) })
                        }
                    }
                }
        }
    }

    // The dialog stays visible while the invite state is `Link` or `Failure`, even if `dialogOpen`
    // is false. For that reason, dismissing must both clear the local flag and call
    // `dismissInvite()`, or a generated link would keep the dialog open.
    if (dialogOpen || invite is InviteUiState.Link || invite is InviteUiState.Failure) {
        InviteDialog(
            state = invite,
            onDismiss = { dialogOpen = false; viewModel.dismissInvite() },
            onInvite = viewModel::invite,
            onRetry = viewModel::retryInvite,
        )
    }
}

@Composable
private fun StudentRow(student: StudentDto, onClick: () -> Unit) {
    // Adherence is treated as a fraction: 0.5 is not low, while 0.49 is. A low value switches the
    // card accent to tertiary and adds an error badge.
    val low = student.adherence < 0.5
    NeoCard(
        accent = if (low) MaterialTheme.colorScheme.tertiary else MaterialTheme.colorScheme.primary,
        onClick = onClick,
    ) {
        Text(student.name, style = MaterialTheme.typography.titleMedium)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Only the "paused" status gets muted surface colours. Every other status, including
            // unknown ones, uses the primary colours.
            NeoBadge(
                text = statusLabel(student.status),
                color = if (student.status == "paused") MaterialTheme.colorScheme.surfaceVariant else MaterialTheme.colorScheme.primary,
                contentColor = if (student.status == "paused") MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onPrimary,
            )
            // The fraction is scaled to a rounded percentage, for example 0.456 becomes 45.6 and
            // is shown as "46%".
            NeoBadge(
                text = "Adesão ${(student.adherence * 100).roundToInt()}%",
                color = MaterialTheme.colorScheme.secondary,
            )
            if (low) {
                NeoBadge("Baixa adesão", MaterialTheme.colorScheme.error, MaterialTheme.colorScheme.onError)
            }
        }
        // The last session line is omitted when the value is null. Otherwise the raw value is
        // printed without formatting.
        student.lastSessionAt?.let { Text("Último treino: $it", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant) }
    }
}

/**
 * Maps known status codes to Portuguese labels. Any other code is returned unchanged, so
 * "archived" would be shown as "archived".
 */
fun statusLabel(status: String): String = when (status) {
    "active" -> "Ativo"
    "paused" -> "Pausado"
    "pending" -> "Convite pendente"
    else -> status
}

@Composable
private fun InviteDialog(
    state: InviteUiState,
    onDismiss: () -> Unit,
    onInvite: (String) -> Unit,
    onRetry: (String) -> Unit,
) {
    // The e-mail is remembered at dialog level, not inside the Idle branch. It therefore survives
    // the switch to Sending and Failure, which lets retry resend the same address. It is cleared
    // only when the dialog leaves composition.
    var email by remember { mutableStateOf("") }
    val clipboard = LocalClipboardManager.current

    // The confirm button follows the invite state. `Link` closes the dialog, `Failure` retries
    // with the typed e-mail, and `Idle` or `Sending` generate an invite, with the button disabled
    // while `Sending`.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            when (state) {
                is InviteUiState.Link -> TextButton(
                    onClick = onDismiss,
                    modifier = Modifier.heightIn(min = 48.dp),
                ) { Text("Concluir") }
                is InviteUiState.Failure -> TextButton(
                    onClick = { onRetry(email) },
                    modifier = Modifier.heightIn(min = 48.dp),
                ) { Text("Tentar de novo") }
                else -> TextButton(
                    onClick = { onInvite(email) },
                    enabled = state !is InviteUiState.Sending,
                    modifier = Modifier.heightIn(min = 48.dp),
                ) { Text("Gerar convite") }
            }
        },
        dismissButton = {
            if (state is InviteUiState.Failure || state == InviteUiState.Idle) {
                // "Cancelar" appears only in `Failure` and `Idle`. In `Sending` and `Link` only
                // `onDismissRequest` (tapping outside or back) or the confirm button close the
                // dialog.
                TextButton(onClick = onDismiss, modifier = Modifier.heightIn(min = 48.dp)) { Text("Cancelar") }
            }
        },
        title = { Text(if (state is InviteUiState.Link) "Convite gerado" else "Convidar aluno") },
        text = {
            when (state) {
                is InviteUiState.Link -> Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Text("Envie este link para o aluno criar a senha:")
                    Text(state.url, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp))
                    // Copying only writes the URL to the clipboard. The dialog stays open until
                    // the user taps "Concluir" or dismisses it.
                    Button(
                        onClick = { clipboard.setText(AnnotatedString(state.url)) },
                        modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
                    ) { Text("Copiar link") }
                }
                is InviteUiState.Failure -> Text(state.message, color = MaterialTheme.colorScheme.error)
                // While sending, the text field is hidden, but the remembered e-mail is kept for a
                // possible retry.
                InviteUiState.Sending -> Text("Gerando convite...")
                // The field is optional and is not validated here: whatever it holds, including
                // nothing, is passed to `onInvite` as is.
                InviteUiState.Idle -> Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("Gere um link de convite. O e-mail é opcional.")
                    OutlinedTextField(
                        value = email,
                        onValueChange = { email = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("E-mail") },
                        singleLine = true,
                    )
                }
            }
        },
    )
}
