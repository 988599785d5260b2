package app.pfc.ui.feature.common

import android.webkit.WebView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ViewInAr
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.pfc.ui.RootEntryPoint
import dagger.hilt.android.EntryPointAccessors
import org.json.JSONObject

/** What the viewer tells about one exercise: header line and the card below the controls. */
internal data class ExerciseMediaInfo(val title: String, val muscleGroup: String, val equipment: String, val cadence: String)

/**
 * Full-screen 3D viewer of one exercise. It owns the states the body shows, reads the saved
 * avatar and the theme colours, and pushes each later change to the page once it has loaded
 * (before that, [ViewerWebViewClient] hands the page the current values).
 */
@Composable
fun ExerciseVideoDialog(exerciseId: String, exerciseName: String, muscleGroup: String, equipment: String, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val tokenStore = remember { EntryPointAccessors.fromApplication(context.applicationContext, RootEntryPoint::class.java).tokenStore() }
    val scheme = MaterialTheme.colorScheme
    val info = remember(exerciseName, muscleGroup, equipment) { ExerciseMediaInfo(exerciseName, muscleGroup, equipment, "cadência 2-0-2") }
    val viewMode = remember { mutableStateOf("normal") }
    val pageLoaded = remember { mutableStateOf(false) }
    val showMachine = remember { mutableStateOf(true) }
    val showTrajectory = remember { mutableStateOf(false) }
    val speed = remember { mutableFloatStateOf(1f) }
    val sex = remember { mutableStateOf(tokenStore.getAvatarSex()) }
    val pendingPreset = remember { mutableStateOf("") }
    val webViewRef = remember { mutableStateOf<WebView?>(null) }
    val camIndex = remember { mutableIntStateOf(0) }

    fun push(js: String) {
        if (pageLoaded.value) webViewRef.value?.evaluateJavascript(js, null)
    }
    LaunchedEffect(viewMode.value) { push("setMode(${JSONObject.quote(viewMode.value)})") }
    LaunchedEffect(showMachine.value) { push("setMachine(${showMachine.value})") }
    LaunchedEffect(showTrajectory.value) { push("setTrajectory(${showTrajectory.value})") }
    LaunchedEffect(speed.floatValue) { push("setSpeed(${speed.floatValue})") }
    LaunchedEffect(sex.value) { push("setSex(${JSONObject.quote(sex.value)})") }
    LaunchedEffect(pendingPreset.value) {
        if (pageLoaded.value && pendingPreset.value.isNotEmpty()) {
            push("setPreset(${JSONObject.quote(pendingPreset.value)})")
            pendingPreset.value = ""
        }
    }

    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(Modifier.fillMaxSize(), color = scheme.background) {
            ExerciseVideoDialogBody(
                tokenStore = tokenStore, onDismiss = onDismiss, info = info, viewMode = viewMode,
                exerciseId = exerciseId, exerciseName = exerciseName,
                primaryHex = hex(scheme.primary), secondaryHex = hex(scheme.secondary), tertiaryHex = hex(scheme.tertiary),
                skin = tokenStore.getAvatarSkin(), outfit = tokenStore.getAvatarOutfit(),
                pageLoaded = pageLoaded, showMachine = showMachine, showTrajectory = showTrajectory, speed = speed,
                sex = sex, pendingPreset = pendingPreset, webViewRef = webViewRef, camIndex = camIndex,
            )
        }
    }
}

/** "#RRGGBB" of [c], as the page reads colours. */
private fun hex(c: Color) = "#%06X".format(c.toArgb() and 0xFFFFFF)

/** Sheet of the exercise shown in the card under the viewer. */
@Composable
internal fun ExerciseInfoCardContent(info: ExerciseMediaInfo) {
    Text("FICHA DO EXERCÍCIO", style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Black, color = MaterialTheme.colorScheme.secondary)
    Text("Músculo alvo: ${info.muscleGroup}", style = MaterialTheme.typography.bodyMedium)
    if (info.equipment.isNotBlank()) Text("Equipamento: ${info.equipment}", style = MaterialTheme.typography.bodyMedium)
    Text("Execução: ${info.cadence} (subida · pausa · descida, em segundos)", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
}

@Composable
internal fun ExerciseDismissIcon() {
    Icon(Icons.Filled.Close, contentDescription = "Fechar")
}

/** "3D" badge that opens the viewer; [compact] makes it smaller, [showLabel] adds the text. */
@Composable
fun ExerciseVideoBadgeButton(onClick: () -> Unit, compact: Boolean = false, showLabel: Boolean = true) {
    Surface(onClick = onClick, shape = RoundedCornerShape(5.dp), color = MaterialTheme.colorScheme.secondary) {
        Row(
            Modifier.padding(horizontal = if (compact) 6.dp else 10.dp, vertical = if (compact) 3.dp else 6.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(Icons.Filled.ViewInAr, contentDescription = "Ver em 3D", modifier = Modifier.size(if (compact) 16.dp else 18.dp))
            if (showLabel) Text(if (compact) "3D" else "VER 3D", style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Black)
        }
    }
}
