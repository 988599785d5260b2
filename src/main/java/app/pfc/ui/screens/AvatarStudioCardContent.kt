/*
 * Draws the avatar section inside a caller's Column. Three fixed lists of key-and-label pairs each
 * feed a horizontal lazy row of AvatarFilterChip. All three rows get the same tokenStore, but each
 * row is bound to its own MutableState, which the caller owns. The final button only sets
 * showAvatarStudio to true, so showing the studio depends on whatever reads that flag.
 */
package app.pfc.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ViewInAr
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.pfc.data.remote.TokenStore
import app.pfc.ui.theme.NeoOutlinedButton

// Body of the avatar card: skin, outfit and sex pickers plus a button that opens the avatar studio.
@Composable
internal fun ColumnScope.AvatarStudioCardContent(
    tokenStore: TokenStore,
    selectedSkin: MutableState<String>,
    selectedOutfit: MutableState<String>,
    selectedSex: MutableState<String>,
    showAvatarStudio: MutableState<Boolean>
) {
    // Header row with the icon and title 8dp apart and centred on one vertical line.
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically
    ) {
        // A null content description makes the icon decorative for accessibility services.
        Icon(
            Icons.Filled.ViewInAr, null, tint = MaterialTheme.colorScheme.primary
        )
        Text(
            text = "MEU AVATAR 3D & ESTILO", style = MaterialTheme.typography.titleMedium
        )
    }
    Text(
        text = "Personalize seu manequim biomecânico 3D nos exercícios:",
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
    // In each pair the first value is a key and the second is the shown label, and
    // AvatarFilterChip receives both.
    val skinOptions =
        listOf("ecorche" to "Cyber-Écorché", "titan" to "Titânio", "holo" to "Holograma")
    LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // items(count) hands over indexes 0 to size-1, so the chip takes its pair by position;
        // three skins give indexes 0, 1 and 2.
        items(skinOptions.size) { i ->
            AvatarFilterChip(
                skinOptions[i], tokenStore, selectedSkin
            )
        }
    }
    val outfitOptions =
        listOf("none" to "Anatomia Pura", "pro_kit" to "Kit Pro", "street_armor" to "Street Armor")
    // Built the same way as the skin row, but it is bound to selectedOutfit.
    LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        items(outfitOptions.size) { i ->
            AvatarFilterChip(
                outfitOptions[i], tokenStore, selectedOutfit
            )
        }
    }
    // Only two options here, so this row writes to selectedSex.
    val sexOptions = listOf("male" to "Masculino", "female" to "Feminino")
    LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        items(sexOptions.size) { i ->
            AvatarFilterChip(
                sexOptions[i], tokenStore, selectedSex
            )
        }
    }
    // Nothing in this function sets the flag back to false.
    NeoOutlinedButton(
        onClick = { showAvatarStudio.value = true },
        content = { Text("ABRIR ESTÚDIO 3D") },
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.secondary
    )
}
