package app.pfc.ui.screens

import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.pfc.data.remote.TokenStore

/**
 * One avatar option (key to label). A tap selects it in [state] and keeps it in [tokenStore]; the
 * key tells which setting it is (sex, outfit, else skin), as the option lists share no key.
 */
@Composable
internal fun AvatarFilterChip(option: Pair<String, String>, tokenStore: TokenStore, state: MutableState<String>) {
    val (key, label) = option
    FilterChip(
        selected = state.value == key,
        onClick = {
            state.value = key
            when (key) {
                "male", "female" -> tokenStore.setAvatarSex(key)
                "none", "pro_kit", "street_armor" -> tokenStore.setAvatarOutfit(key)
                else -> tokenStore.setAvatarSkin(key)
            }
        },
        label = { Text(label) },
    )
}
