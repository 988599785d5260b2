/*
 * Shows a chip that is selected while the shared sex state holds "female". Tapping it writes
 * "female" into that state and, when a TokenStore is given, saves it as the avatar sex.
 */
package app.pfc.ui.feature.common

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import app.pfc.data.remote.TokenStore

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LazyItemScope.FemaleSexChip(tokenStore: TokenStore?, sex: MutableState<String>) {
    val select: () -> Unit = remember(tokenStore) { {
        // Overwrites the previous value, so a MaleSexChip reading the same state shows as
        // unselected after this tap.
        sex.value = "female"
        tokenStore?.setAvatarSex("female")
    } }
    // Any other value, including an empty string, leaves the chip unselected.
    FilterChip(selected = sex.value == "female", onClick = select, label = { Text("Feminino") })
}
