/*
 * Defines the app's dark neon colour schemes and how one is chosen. Each NeoTheme builds a full
 * Material scheme from three accents on a shared dark base, and NeoThemes lists the choices.
 * PfcTheme applies the scheme matching a key, and ThemePickerDialog lets the user pick another
 * one. The dialog only reports the picked key through onSelect; keeping that key and passing it
 * back to PfcTheme is left to the caller, and the new scheme appears on that recomposition.
 */
package app.pfc.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** One neon theme the picker offers: stored [key], pt-BR [name] and its three accents on a dark base. */
internal class NeoTheme(val key: String, val name: String, val primary: Color, val secondary: Color, val tertiary: Color) {
    /**
     * The scheme is built once, when each NeoTheme is constructed. Every on-accent colour is
     * black, and all themes share the same background, surface, outline and error colours, so only
     * the three accents tell the themes apart.
     */
    val scheme: ColorScheme = darkColorScheme(
        primary = primary, onPrimary = Color.Black,
        secondary = secondary, onSecondary = Color.Black,
        tertiary = tertiary, onTertiary = Color.Black,
        background = Color(0xFF07070B), onBackground = Color(0xFFF2F2F7),
        surface = Color(0xFF12121A), onSurface = Color(0xFFF2F2F7),
        surfaceVariant = Color(0xFF1E1E2A), onSurfaceVariant = Color(0xFFB4B4C6),
        outline = Color(0xFF4A4A5C), error = Color(0xFFFF4D6D), onError = Color.Black,
    )
}

/** The first entry ("volt") is the default and stands in for unknown keys. */
internal val NeoThemes = listOf(
    NeoTheme("volt", "Volt", Color(0xFFD4FF00), Color(0xFF00E5FF), Color(0xFFFF2E88)),
    NeoTheme("cyber", "Cyber", Color(0xFF00F0FF), Color(0xFFFF3DF2), Color(0xFFFFE600)),
    NeoTheme("magma", "Magma", Color(0xFFFF6A1F), Color(0xFFFFC700), Color(0xFFC04BFF)),
    NeoTheme("aurora", "Aurora", Color(0xFF39FF14), Color(0xFF9D7CFF), Color(0xFF00B3FF)),
)

/**
 * MaterialTheme with the colour scheme of [themeKey]; an unknown key gets "volt". Text without a
 * colour of its own takes onBackground, as the screens draw on transparent Scaffolds.
 */
@Composable
fun PfcTheme(themeKey: String, content: @Composable () -> Unit) {
    // Linear search by key. An unknown key falls back to the first entry, so reordering NeoThemes
    // also changes the default theme.
    val theme = NeoThemes.firstOrNull { it.key == themeKey } ?: NeoThemes.first()
    MaterialTheme(colorScheme = theme.scheme) {
        // This overrides the content colour for everything below, so plain Text stays readable on
        // the dark background even with no Surface around it to set a colour.
        CompositionLocalProvider(LocalContentColor provides theme.scheme.onBackground, content = content)
    }
}

/** Lists the themes with their swatches; a pick calls [onSelect] and leaves the dialog open. */
@Composable
fun ThemePickerDialog(currentKey: String, onSelect: (String) -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("Fechar") } },
        title = { Text("Escolha o tema", fontWeight = FontWeight.Black) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // One row per theme, in list order. Tapping the row or its radio both call
                // onSelect with the same key.
                NeoThemes.forEach { t ->
                    Row(
                        Modifier.fillMaxWidth().clickable { onSelect(t.key) },
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Selection comes only from currentKey, so the radio moves only after the
                        // caller passes the new key back in.
                        RadioButton(selected = t.key == currentKey, onClick = { onSelect(t.key) })
                        Text(t.name, Modifier.weight(1f), fontWeight = FontWeight.Bold)
                        // Three swatches, drawn in primary, secondary, tertiary order.
                        listOf(t.primary, t.secondary, t.tertiary).forEach {
                            Box(Modifier.size(18.dp).background(it, RoundedCornerShape(4.dp)))
                        }
                    }
                }
            }
        },
    )
}
