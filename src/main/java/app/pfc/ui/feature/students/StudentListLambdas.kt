package app.pfc.ui.feature.students

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Palette
import androidx.compose.material.icons.outlined.PersonAdd
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Top bar title of the student list. */
internal val StudentListTitle: @Composable () -> Unit = { Text("Meus alunos") }

/** Invite dialog: cancel label. */
internal val StudentListInviteCancelLabel: @Composable RowScope.() -> Unit = { Text("Cancelar") }

/** Invite dialog: copy-link label. */
internal val StudentListInviteCopyLinkLabel: @Composable RowScope.() -> Unit = { Text("Copiar link") }

/** Invite dialog: e-mail field label. */
internal val StudentListInviteEmailLabel: @Composable () -> Unit = { Text("E-mail") }

/** Theme button icon in TopBarActions. */
internal val StudentListThemeIcon: @Composable () -> Unit = { Icon(Icons.Outlined.Palette, contentDescription = "Tema") }

/** Reload button icon in TopBarActions. */
internal val StudentListReloadIcon: @Composable () -> Unit = { Icon(Icons.Outlined.Refresh, contentDescription = "Atualizar") }

/** Logout label in TopBarActions. */
internal val StudentListLogoutLabel: @Composable RowScope.() -> Unit = { Text("Sair") }

/** Invite button text. */
internal val StudentListInviteButtonText: @Composable () -> Unit = { Text("Convidar aluno") }

/** Invite button icon. */
internal val StudentListInviteButtonIcon: @Composable () -> Unit = { Icon(Icons.Outlined.PersonAdd, contentDescription = null) }

/** Invite dialog: done label. */
internal val StudentListInviteDoneLabel: @Composable RowScope.() -> Unit = { Text("Concluir") }

/** Invite dialog: retry label. */
internal val StudentListInviteRetryLabel: @Composable RowScope.() -> Unit = { Text("Tentar de novo") }

/** Invite dialog: generate label. */
internal val StudentListInviteGenerateLabel: @Composable RowScope.() -> Unit = { Text("Gerar convite") }
