package app.pfc.ui.feature.common

import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.AssistChip
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import app.pfc.data.remote.TokenStore
import org.json.JSONObject

/** Passes the page's console lines to Logcat. */
internal class ViewerChromeClient : WebChromeClient() {
    override fun onConsoleMessage(message: ConsoleMessage): Boolean {
        Log.d("Viewer3D", "${message.message()} (${message.sourceId()}:${message.lineNumber()})")
        return true
    }
}

/**
 * When the page has loaded, marks [pageLoaded] and hands the page (initViewer) the exercise,
 * colours, avatar and the settings current at that moment, including a preset picked meanwhile.
 */
internal class ViewerWebViewClient(
    private val pageLoaded: MutableState<Boolean>,
    private val exerciseId: String,
    private val exerciseName: String,
    private val primaryHex: String,
    private val secondaryHex: String,
    private val tertiaryHex: String,
    private val skin: String,
    private val outfit: String,
    private val viewMode: MutableState<String>,
    private val showMachine: MutableState<Boolean>,
    private val showTrajectory: MutableState<Boolean>,
    private val speed: MutableFloatState,
    private val sex: MutableState<String>,
    private val pendingPreset: MutableState<String>,
) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String?) {
        val config = JSONObject()
            .put("exerciseId", exerciseId).put("exerciseName", exerciseName)
            .put("primary", primaryHex).put("secondary", secondaryHex).put("tertiary", tertiaryHex)
            .put("skin", skin).put("outfit", outfit).put("mode", viewMode.value)
            .put("machine", showMachine.value).put("trajectory", showTrajectory.value)
            .put("speed", speed.floatValue.toDouble()).put("sex", sex.value).put("preset", pendingPreset.value)
        view.evaluateJavascript("initViewer($config)", null)
        pendingPreset.value = ""
        pageLoaded.value = true
    }
}

/** The page turns with a drag; this chip says so and names the avatar on show. */
@Composable
internal fun ViewerCameraControls(tokenStore: TokenStore, sex: MutableState<String>) {
    val skin = remember(tokenStore) { tokenStore.getAvatarSkin() }
    val skinLabel = mapOf("ecorche" to "Écorché", "titan" to "Titânio", "holo" to "Holograma")[skin] ?: skin
    val sexLabel = if (sex.value == "female") "♀" else "♂"
    AssistChip(onClick = {}, label = { Text("↻ Arraste para girar · $skinLabel $sexLabel") })
}

/** Masculino / Feminino chips; a pick is saved as the avatar sex. */
@Composable
internal fun LazyItemScope.ViewerSexControls(tokenStore: TokenStore, sex: MutableState<String>) {
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        MaleSexChip(tokenStore, sex)
        FemaleSexChip(tokenStore, sex)
    }
}

@Composable
internal fun ViewerMachineToggle(showMachine: MutableState<Boolean>) {
    FilterChip(selected = showMachine.value, onClick = { showMachine.value = !showMachine.value }, label = { Text("Equipamento") })
}

@Composable
internal fun ViewerTrajectoryToggle(showTrajectory: MutableState<Boolean>) {
    FilterChip(selected = showTrajectory.value, onClick = { showTrajectory.value = !showTrajectory.value }, label = { Text("Trajetória") })
}

/** Each tap moves to the next speed, wrapping from 2x back to 0.5x. */
@Composable
internal fun ViewerSpeedControl(speed: MutableFloatState) {
    val speeds = listOf(0.5f, 1f, 1.5f, 2f)
    AssistChip(
        onClick = { speed.floatValue = speeds[(speeds.indexOf(speed.floatValue) + 1) % speeds.size] },
        label = { Text("Velocidade ${speed.floatValue.toString().removeSuffix(".0")}x") },
    )
}

/** Each tap moves the camera to the next preset view; the dialog hands it to the page. */
@Composable
internal fun ViewerPresetControl(camIndex: MutableIntState, pendingPreset: MutableState<String>) {
    val presets = listOf("front" to "Frente", "side" to "Lateral", "back" to "Costas", "top" to "Topo")
    AssistChip(
        onClick = {
            camIndex.intValue = (camIndex.intValue + 1) % presets.size
            pendingPreset.value = presets[camIndex.intValue].first
        },
        label = { Text("Câmera: ${presets[camIndex.intValue].second}") },
    )
}
