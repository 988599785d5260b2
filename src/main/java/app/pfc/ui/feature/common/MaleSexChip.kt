/*
 * Shows a chip that is selected while the shared sex state holds "male". Tapping it writes "male"
 * into that state and, when a TokenStore is given, saves it as the avatar sex.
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
fun LazyItemScope.MaleSexChip(tokenStore: TokenStore?, sex: MutableState<String>) {
    // Remembered with tokenStore as its key, so the same click lambda is reused across
    // recompositions until a different store is passed.
    val select: () -> Unit = remember(tokenStore) { {
        sex.value = "male"
        // With a null store nothing is saved, but the chip's on-screen selection still changes.
        tokenStore?.setAvatarSex("male")
    } }
    FilterChip(selected = sex.value == "male", onClick = select, label = { Text("Masculino") })
}
