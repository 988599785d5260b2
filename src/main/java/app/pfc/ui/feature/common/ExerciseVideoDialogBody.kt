/*
 * Builds the body of a dialog that shows one exercise in a 3D viewer page loaded into a WebView,
 * with a header, view-mode buttons, a horizontally scrolling control bar and an info card. The
 * caller owns every MutableState holder and passes it in, so the mode buttons and bar controls
 * write the same state objects that ViewerWebViewClient receives. The WebView is created once and
 * stored in webViewRef before its page starts loading.
 */
package app.pfc.ui.feature.common

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.pfc.data.remote.TokenStore
import app.pfc.ui.theme.NeoBadge
import app.pfc.ui.theme.NeoCard

/**
 * The lint suppression covers the javaScriptEnabled assignment in the WebView factory below.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
internal fun ExerciseVideoDialogBody(
    tokenStore: TokenStore,
    onDismiss: () -> Unit,
    info: ExerciseMediaInfo,
    viewMode: MutableState<String>,
    exerciseId: String,
    exerciseName: String,
    primaryHex: String,
    secondaryHex: String,
    tertiaryHex: String,
    skin: String,
    outfit: String,
    pageLoaded: MutableState<Boolean>,
    showMachine: MutableState<Boolean>,
    showTrajectory: MutableState<Boolean>,
    speed: MutableFloatState,
    sex: MutableState<String>,
    pendingPreset: MutableState<String>,
    webViewRef: MutableState<WebView?>,
    camIndex: MutableIntState,
) {
    // Only the viewer Box has a vertical weight, so it takes whatever height the header, mode
    // buttons, control bar and info card leave over.
    Column(Modifier.fillMaxSize().padding(12.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // Header
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            // The weight lets the title column shrink or wrap, so the dismiss button keeps its
            // space on the right.
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                NeoBadge(text = "BIOMECÂNICA 3D", color = MaterialTheme.colorScheme.secondary)
                Text(info.title, style = MaterialTheme.typography.titleLarge)
                // Muscle group and cadence share one line, separated by a middle dot.
                Text(info.muscleGroup + " · " + info.cadence, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            // Dismissal goes through the caller's onDismiss callback.
            IconButton(onClick = onDismiss) { ExerciseDismissIcon() }
        }
        // Botoes de modo
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The first value of each pair is the string stored in viewMode, and the second is
            // only the button label. A button is highlighted when viewMode holds exactly its key,
            // so any other value leaves all three unhighlighted.
            listOf("normal" to "ANATOMIA", "xray" to "RAIO-X", "wireframe" to "WIREFRAME").forEach { (mode, label) ->
                val selected = viewMode.value == mode
                // Each button has weight 1f, so the three split the row width equally whatever
                // their label lengths.
                Surface(
                    modifier = Modifier.weight(1f).clickable { viewMode.value = mode },
                    shape = RoundedCornerShape(5.dp),
                    color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surface,
                    border = BorderStroke(1.5.dp, if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline),
                ) {
                    Text(
                        label,
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp),
                        style = MaterialTheme.typography.labelSmall,
                        fontWeight = FontWeight.Black,
                        color = if (selected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface,
                    )
                }
            }
        }
        // Viewer 3D — ocupa todo o espaço restante
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .background(Color(0xFF07070B), RoundedCornerShape(6.dp))
                .border(2.dp, MaterialTheme.colorScheme.primary, RoundedCornerShape(6.dp)),
        ) {
            // AndroidView calls the factory only when it first creates the view, and no update
            // block is given. Later changes to plain parameters such as exerciseId or the colour
            // hex strings therefore do not reach an existing WebView. Only the state holders
            // handed to the client can carry new values.
            AndroidView(
                factory = { ctx: Context ->
                    WebView(ctx).apply {
                        // MATCH_PARENT makes the WebView fill the AndroidView, which is itself
                        // sized by fillMaxSize to the bordered Box.
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        // Draws the WebView through a hardware layer.
                        setLayerType(View.LAYER_TYPE_HARDWARE, null)
                        settings.javaScriptEnabled = true
                        settings.allowFileAccess = true
                        settings.allowFileAccessFromFileURLs = true
                        settings.allowUniversalAccessFromFileURLs = true
                        settings.domStorageEnabled = true
                        // Fundo do WebView antes da pagina pintar: preto viewer
                        setBackgroundColor(android.graphics.Color.parseColor("#07070B"))
                        // Impede que o pai intercepte o toque durante o gesto
                        setOnTouchListener { v, ev ->
                            if (ev.action == MotionEvent.ACTION_DOWN || ev.action == MotionEvent.ACTION_MOVE) {
                                // A parent ViewGroup clears this flag by itself when a gesture
                                // ends, so setting it again on every down and move event covers
                                // each new drag.
                                v.parent?.requestDisallowInterceptTouchEvent(true)
                            }
                            // retorna false para o WebView processar o evento
                            false
                        }
                        // Both clients are set before loadUrl, so they are in place for the first
                        // page load.
                        webChromeClient = ViewerChromeClient()
                        // The client gets pageLoaded plus the same state holders the mode buttons
                        // and control bar write, along with the exercise identity, colours, skin
                        // and outfit.
                        webViewClient =
                            ViewerWebViewClient(
                                pageLoaded = pageLoaded,
                                exerciseId = exerciseId,
                                exerciseName = exerciseName,
                                primaryHex = primaryHex,
                                secondaryHex = secondaryHex,
                                tertiaryHex = tertiaryHex,
                                skin = skin,
                                outfit = outfit,
                                viewMode = viewMode,
                                showMachine = showMachine,
                                showTrajectory = showTrajectory,
                                speed = speed,
                                sex = sex,
                                pendingPreset = pendingPreset,
                            )
                        // Stores the instance in the caller's state before the load starts, so
                        // code holding webViewRef can reach this WebView from then on.
                        webViewRef.value = this
                        // The page is read from the app's bundled assets through the android_asset
                        // file URL.
                        loadUrl("file:///android_asset/viewer3d/index.html")
                    }
                },
                modifier = Modifier.fillMaxSize(),
            )
        }
        // Barra de controles com rolagem horizontal
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // Both the camera and sex controls take the same sex state and tokenStore.
            item { ViewerCameraControls(tokenStore = tokenStore, sex = sex) }
            item { ViewerSexControls(tokenStore = tokenStore, sex = sex) }
            item { ViewerMachineToggle(showMachine = showMachine) }
            item { ViewerTrajectoryToggle(showTrajectory = showTrajectory) }
            // The speed control writes the same float state the web client reads.
            item { ViewerSpeedControl(speed = speed) }
            // The preset control works through camIndex and pendingPreset, and pendingPreset is
            // also handed to the web client.
            item { ViewerPresetControl(camIndex = camIndex, pendingPreset = pendingPreset) }
        }
        // Card de ficha
        NeoCard(accent = MaterialTheme.colorScheme.secondary) {
            // The card shows the same info object that supplies the header title, muscle group and
            // cadence.
            ExerciseInfoCardContent(info)
        }
    }
}
