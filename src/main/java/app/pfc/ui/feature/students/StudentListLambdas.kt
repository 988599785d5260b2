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
internal val StudentListLambda1: @Composable () -> Unit = { Text("Meus alunos") }

/** Invite dialog: cancel label. */
internal val StudentListLambda2: @Composable RowScope.() -> Unit = { Text("Cancelar") }

/** Invite dialog: copy-link label. */
internal val StudentListLambda3: @Composable RowScope.() -> Unit = { Text("Copiar link") }

/** Invite dialog: e-mail field label. */
internal val StudentListLambda4: @Composable () -> Unit = { Text("E-mail") }

/** Theme button icon in TopBarActions. */
internal val StudentListLambda5: @Composable () -> Unit = { Icon(Icons.Outlined.Palette, contentDescription = "Tema") }

/** Reload button icon in TopBarActions. */
internal val StudentListLambda6: @Composable () -> Unit = { Icon(Icons.Outlined.Refresh, contentDescription = "Atualizar") }

/** Logout label in TopBarActions. */
internal val StudentListLambda7: @Composable RowScope.() -> Unit = { Text("Sair") }

/** Invite button text. */
internal val StudentListLambda8: @Composable () -> Unit = { Text("Convidar aluno") }

/** Invite button icon. */
internal val StudentListLambda9: @Composable () -> Unit = { Icon(Icons.Outlined.PersonAdd, contentDescription = null) }

/** Invite dialog: done label. */
internal val StudentListLambda10: @Composable RowScope.() -> Unit = { Text("Concluir") }

/** Invite dialog: retry label. */
internal val StudentListLambda11: @Composable RowScope.() -> Unit = { Text("Tentar de novo") }

/** Invite dialog: generate label. */
internal val StudentListLambda12: @Composable RowScope.() -> Unit = { Text("Gerar convite") }
