/*
 * Shows the saved sessions from the view model's history flow as a scrolling list of cards, each
 * with its creation time, a short description and whole-gram protein, carb and fat totals. The top
 * bar opens a theme picker and calls the caller's logout callback. Whether the picker is open is
 * local state. A chosen theme goes up through onChangeTheme, and the dialog only shows it as
 * current once the caller passes it back in as themeKey.
 */
package app.pfc.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.pfc.data.local.SessionEntity
import app.pfc.ui.theme.ThemePickerDialog
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A single formatter at file level, shared by every card, giving day/month/year and 24-hour time
 * in the Brazilian Portuguese locale.
 */
private val fmt = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale("pt", "BR"))

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HistoryScreen(
    themeKey: String = "volt",
    onChangeTheme: (String) -> Unit = {},
    onLogout: () -> Unit = {},
    viewModel: HistoryViewModel = hiltViewModel()
) {
    // The list is collected only while the lifecycle is at least STARTED, and each new list
    // recomposes the screen.
    val history by viewModel.history.collectAsStateWithLifecycle()
    // Kept across recompositions, but remember alone does not restore it after a configuration
    // change, so the dialog then starts closed.
    var showThemeDialog by remember { mutableStateOf(false) }
    // This screen closes the dialog only through onDismiss; onSelect passes the key upward and
    // does not clear the flag itself.
    if (showThemeDialog) ThemePickerDialog(
        currentKey = themeKey,
        onSelect = onChangeTheme,
        onDismiss = { showThemeDialog = false }
    )
    // The transparent container lets whatever is drawn behind this screen show through.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Histórico") },
                actions = {
                    IconButton(onClick = { showThemeDialog = true }) {
                        Icon(Icons.Default.Palette, "Tema")
                    }
                    TextButton(onClick = onLogout) { Text("Sair") }
                }
            )
        },
        containerColor = Color.Transparent
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Keying by id keeps each card's identity when the list reorders, and two sessions
            // with the same id would make the list fail.
            items(history, key = { it.id }) { session: SessionEntity ->
                Card(Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(16.dp)) {
                        Text(
                            fmt.format(session.createdAt),
                            style = MaterialTheme.typography.labelMedium
                        )
                        Spacer(Modifier.height(6.dp))
                        Text(
                            session.description,
                            style = MaterialTheme.typography.bodyMedium,
                            maxLines = 2
                        )
                        Spacer(Modifier.height(8.dp))
                        // Each value is rounded to a whole number, so 12.6 protein, 40.2 carbs and
                        // 7.5 fat show as "P 13  C 40  G 8".
                        Text(
                            "P ${"%.0f".format(session.proteinGrams)}  C ${
                                "%.0f".format(
                                    session.carbGrams
                                )
                            }  G ${"%.0f".format(session.fatGrams)}"
                        )
                    }
                }
            }
        }
    }
}
