/*
 * Runs a live workout session: it finds the session in the history by id, narrows the workout
 * items to that session's workout, and shows one card per item where the user enters load, reps
 * (or cardio time) and RPE and then logs sets through the view model. Entry values and per-item
 * done counts are composition state maps keyed by workout item id, and the done counts are
 * re-synced from the persisted sets flow whenever it emits. Logging a set can start the rest timer
 * service, and each card also has manual rest controls. Nullable and boolean state fields decide
 * which of the video, swap and feedback dialogs is shown. The feedback dialog returns Borg, pain
 * and note, which are passed with onFinish to finishWithFeedback.
 */
package app.pfc.ui.screens

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.pfc.data.local.WorkoutItemEntity
import app.pfc.service.RestTimerService
import app.pfc.ui.feature.common.ExerciseVideoDialog
import app.pfc.ui.theme.NeoButton
import app.pfc.ui.theme.NeoCard
import app.pfc.ui.theme.NeoOutlinedButton

// Sessão ao vivo: cada série tem carga, repetições, RPE e vídeo de execução.
@Composable
fun SessionScreen(
    sessionId: String,
    onFinish: () -> Unit,
    viewModel: SessionViewModel = hiltViewModel(),
) {
    val allItems by viewModel.workout.collectAsStateWithLifecycle()
    val history by viewModel.history.collectAsStateWithLifecycle()
    val catalog by viewModel.exercises.collectAsStateWithLifecycle()
    // The sets flow starts as an empty list, so the header count and the done counts read zero
    // until the first emission for this session arrives.
    val sets by viewModel.sets(sessionId).collectAsStateWithLifecycle(initialValue = emptyList())
    // Null when the history has no entry with this id yet; the item filter below then falls back
    // to the full workout list.
    val session = remember(history, sessionId) { history.firstOrNull { it.id == sessionId } }
    // Sessão filtrada pelo nome do treino — exibe só os exercícios dela (ou todos, se nenhum casar).
    val items = remember(allItems, session) {
        // Example: with workoutName "A" and items from workouts "A" and "B", only the "A" items
        // are kept; if no item is named "A", or the name is null or blank, every item is shown.
        val name = session?.workoutName
        if (name.isNullOrBlank()) allItems else allItems.filter { it.workoutName == name }.ifEmpty { allItems }
    }

    // Number of sets already logged per workout item id; commit increments it at once, and the
    // effect below replaces it with the stored count.
    val doneCount = remember { mutableStateMapOf<String, Int>() }
    // Entrada de carga (kg), repetições e RPE por série.
    val repsInput = remember { mutableStateMapOf<String, Int>() }
    // Load is not cleared after a commit, so the next set of the same exercise reuses the last
    // weight typed.
    val loadInput = remember { mutableStateMapOf<String, Double>() }
    // A stored 0.0 means "no RPE": the field then shows empty and commit sends null.
    val rpeInput = remember { mutableStateMapOf<String, Double>() }
    // Each of these three dialog fields opens its dialog while non-null or true, and clearing it
    // closes that dialog.
    var videoItem by remember { mutableStateOf<WorkoutItemEntity?>(null) }
    var swapTarget by remember { mutableStateOf<WorkoutItemEntity?>(null) }
    var showFinish by remember { mutableStateOf(false) } // Diálogo de fim com Borg/dor/obs.
    val context = LocalContext.current

    // Alinha os contadores pendentes com o que já está persistido no banco.
    LaunchedEffect(sets) {
        // Runs again on each new sets list, so once logSet has persisted a set the count for that
        // item equals the stored number; items with no stored sets keep their local count.
        sets.groupBy { it.workoutItemId }.forEach { (id, list) -> doneCount[id] = list.size }
    }

    // Dismissing the video dialog sets videoItem back to null, which removes the dialog on the
    // next composition.
    videoItem?.let { item ->
        ExerciseVideoDialog(item.exerciseId, item.exerciseName, item.muscleGroup, item.equipment) { videoItem = null }
    }
    // Substituição do exercício por outro do catálogo.
    swapTarget?.let { target ->
        AlertDialog(
            onDismissRequest = { swapTarget = null },
            confirmButton = { TextButton(onClick = { swapTarget = null }) { Text("Fechar") } },
            title = { Text("Substituir ${target.exerciseName}", fontWeight = FontWeight.Black) },
            text = {
                LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The exercise being replaced is left out of the choices; picking one calls
                    // swapExercise and closes the dialog in the same click.
                    val alternatives = catalog.filter { it.id != target.exerciseId }
                    items(alternatives, key = { it.id }) { ex ->
                        NeoOutlinedButton(
                            onClick = { viewModel.swapExercise(target, ex.id); swapTarget = null },
                            modifier = Modifier.fillMaxWidth(),
                        ) { Text("${ex.name} (${ex.equipment})") }
                    }
                }
            },
        )
    }
    // The dialog is closed before finishWithFeedback runs, and onFinish goes to the view model
    // rather than being called here.
    if (showFinish) {
        FeedbackDialog(
            onDismiss = { showFinish = false },
            onConfirm = { borg, pain, note ->
                showFinish = false
                viewModel.finishWithFeedback(sessionId, borg, pain, note, onFinish)
            },
        )
    }

    // The container is transparent, so whatever is drawn behind the screen shows through the
    // scaffold.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        // The body line appears only when the session has a positive height, so
                        // sessions without body measures show just the title.
                        Text("Sessão ao vivo", color = Color.Black)
                        if (session != null && session.measureHeightCm > 0) {
                            Text(
                                "${session.measureWeightKg} kg • ${session.measureHeightCm} cm • ${session.measureAge} anos",
                                style = MaterialTheme.typography.labelSmall, color = Color.DarkGray
                            )
                        }
                    }
                },
                actions = { Text("${sets.size} séries", color = Color.Black) },
            )
        },
        containerColor = Color.Transparent,
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // The 90 s button here ignores the exercise's own rest time; per-item rest controls
            // sit on each exercise card.
            NeoCard(containerColor = MaterialTheme.colorScheme.secondary) {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween, modifier = Modifier.fillMaxWidth()) {
                    Text("Mantenha o Co-piloto ligado para cronometrar o descanso entre séries.", color = Color.Black, modifier = Modifier.weight(1f), fontWeight = FontWeight.Bold)
                    // A fixed 90 s, regardless of the exercise.
                    NeoButton(onClick = { RestTimerService.start(context, 90) }) { Text("90s") }
                }
                SessionChips(context)
            }

            // Weight 1f lets the list take the space that is left, which keeps the end-session
            // button visible below it.
            LazyColumn(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // Keying by item id keeps each card's composition tied to its item when the
                // filtered list changes.
                items(items, key = { it.id }) { item ->
                    // Registra a série com a entrada atual; reps e RPE reiniciam para a próxima série,
                    // a carga é mantida.
                    val commit = {
                        val n = doneCount[item.id] ?: 0
                        if (n < item.baseSets || item.baseSets == 0) {
                            // Set numbers are 1-based (n + 1). Reps fall back to the progression
                            // minimum and RPE to none while their entry is missing or 0, as after
                            // each commit.
                            viewModel.logSet(
                                sessionId, item, n + 1,
                                reps = repsInput[item.id]?.takeIf { it > 0 } ?: item.baseReps.first,
                                load = loadInput[item.id] ?: 0.0,
                                rpe = rpeInput[item.id]?.takeIf { it > 0 },
                            )
                            // A local increment gives immediate feedback and turns the button off
                            // after the last set, without waiting for the database round trip.
                            doneCount[item.id] = n + 1
                            // Cronometra o descanso entre séries, exceto após a última série do exercício.
                            if (n + 1 < item.baseSets) {
                                // Example with baseSets 3: the timer starts after sets 1 and 2 but
                                // not after set 3; with baseSets 0 the check n + 1 < 0 is false,
                                // so it never starts automatically.
                                RestTimerService.start(context, item.restSeconds)
                            }
                            // Zero rather than removal, so the fields show empty and the next
                            // commit falls back to the minimum reps and a null RPE unless new
                            // values are typed.
                            repsInput[item.id] = 0
                            rpeInput[item.id] = 0.0
                        }
                    }
                    NeoCard {
                        Row(horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
                            Column(modifier = Modifier.weight(1f)) {
                                // Header line pairing the exercise code with its name.
                                Text("${item.exerciseCode} — ${item.exerciseName}", fontWeight = FontWeight.Bold)
                                // Dica de autocorreção do exercício.
                                ExerciseTipsBanner(item.exerciseId)
                                // Borda colorida conforme a fase de periodização do item.
                                val phaseColor = when (item.basePhase) {
                                    "Hipertrofia (base)" -> Color(0xFF1565C0)
                                    "Hipertrofia (intensificação)" -> Color(0xFF1976D2)
                                    "Força" -> Color(0xFFE65100)
                                    "Resistência - Metabólico" -> Color(0xFF2E7D32)
                                    "Deload (recuperação)" -> Color(0xFF757575)
                                    else -> Color(0xFF00838F)
                                }
                                // The phase label gets a border and text in the same phase color;
                                // any phase text not listed above uses the fallback color.
                                Text(
                                    text = "Fase: ${item.basePhase}",
                                    style = MaterialTheme.typography.labelSmall,
                                    fontWeight = FontWeight.Bold,
                                    modifier = Modifier.border(1.dp, phaseColor, RoundedCornerShape(4.dp)).padding(horizontal = 6.dp, vertical = 2.dp),
                                    color = phaseColor,
                                )
                                // The technique line and its warm-up sets are skipped when the
                                // technique is blank or "Nenhuma".
                                if (item.intensityTechnique != "Nenhuma" && item.intensityTechnique.isNotBlank()) {
                                    Text("⚡ Técnica: ${item.intensityTechnique}", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.tertiary, fontWeight = FontWeight.Bold)
                                    // Séries de aquecimento para a técnica ativa.
                                    val warmups = rememberWarmupSets(item.weightKg, item.intensityTechnique)
                                    // A null result from rememberWarmupSets means no warm-up line;
                                    // otherwise each entry is shown as percent, reps and its
                                    // weight to one decimal.
                                    if (warmups != null) {
                                        Text(
                                            "🌡 Aquec.: " + warmups.joinToString("• ") { w ->
                                                "${w.percent}% × ${w.reps} (${"%.1f".format(w.weightKg)}kg)"
                                            },
                                            style = MaterialTheme.typography.labelSmall,
                                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        )
                                    }
                                }
                                // Movement-prep items show only the lower rep bound and the rest
                                // in plain seconds; other items show the rep range, RIR, the
                                // formatted rest and the theme.
                                Text(if (item.isMovementPrep) "${item.baseSets}x${item.baseReps.first} • Descanso: ${item.restSeconds}s" else "${item.baseSets}x${item.baseReps.first}-${item.baseReps.second} RIR ${item.baseRir} • ${prettyRestForm(item.restSeconds)} • ${item.theme}", style = MaterialTheme.typography.bodySmall)
                                if (item.intensityNote.isNotBlank()) Text("⚡ ${item.intensityNote}", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.tertiary, fontWeight = FontWeight.Bold)
                                // The demo button appears only when the item has a non-blank video
                                // URL.
                                if (!item.videoUrl.isNullOrBlank()) TextButton(onClick = { videoItem = item }) { Text("▶ Ver demonstração do movimento") }
                                // Always offered; it sets swapTarget, which opens the catalog swap
                                // dialog above.
                                TextButton(onClick = { swapTarget = item }) { Text("🔄 Não tenho o equipamento (substituir)") }
                            }
                        }
                        // An item counts as cardio when its muscle group contains "Cardio" or its
                        // equipment is "Esteira", and only then does it get the time field instead
                        // of load, reps and RPE.
                        val isCardio = item.muscleGroup.contains("Cardio") || item.equipment == "Esteira"
                        if (isCardio) {
                            // Cardio: somente tempo (segundos); carga/reps não se aplicam.
                            val secsIn = repsInput[item.id] ?: 0
                            // Time is kept in seconds in repsInput, so commit logs those seconds
                            // as reps. Parsing: "5 min" takes the first word 5.0, sees "min" and
                            // stores 300, which shows as "5.0 min"; "1,5 min" becomes 90 and shows
                            // as "1.5 min"; "30 s" stores 30; text that does not parse stores 0
                            // and the field shows empty.
                            OutlinedTextField(value = when { secsIn <= 0 -> ""; secsIn >= 60 -> "%.1f min".format(secsIn / 60.0); else -> "$secsIn s" }, onValueChange = { t -> repsInput[item.id] = t.replace(",", ".").split(" ").first().toDoubleOrNull()?.let { v -> if (t.contains("min")) (v * 60).toInt() else v.toInt() } ?: 0 }, label = { Text("Tempo (ex: 30 s, 5 min)") }, singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), modifier = Modifier.fillMaxWidth())
                        } else {
                            // Musculação: carga (kg) e repetições separadas.
                            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp), modifier = Modifier.fillMaxWidth()) {
                                // Unlike reps and RPE, load has no empty case: zero shows as
                                // "0.0", and text that does not parse, after commas become dots,
                                // is stored as 0.0.
                                OutlinedTextField(
                                    value = (loadInput[item.id] ?: 0.0).toString(),
                                    onValueChange = { t -> loadInput[item.id] = t.replace(",", ".").toDoubleOrNull() ?: 0.0 },
                                    label = { Text("Carga (kg)") }, singleLine = true,
                                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                                    modifier = Modifier.weight(1.2f),
                                )
                                // Any text that is not a whole number stores 0, which shows as an
                                // empty field and makes commit use the minimum reps.
                                OutlinedTextField(
                                    // Mostra reps vazio em vez de "0".
                                    value = repsInput[item.id]?.takeIf { it > 0 }?.toString() ?: "",
                                    onValueChange = { t -> repsInput[item.id] = t.toIntOrNull() ?: 0 },
                                    // Sem meta de reps: o usuário decide livremente quantas fazer.
                                    label = { Text("Reps") }, singleLine = true,
                                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                                    modifier = Modifier.weight(1f),
                                )
                            }
                            // RPE individual por série.
                            OutlinedTextField(
                                value = (rpeInput[item.id] ?: 0.0).takeIf { it > 0 }?.toString() ?: "",
                                onValueChange = { t -> rpeInput[item.id] = t.replace(",", ".").toDoubleOrNull() ?: 0.0 },
                                label = { Text("PSE/RPE da série (1–10)") }, singleLine = true,
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                                modifier = Modifier.fillMaxWidth(),
                            )
                        }
                        // Read from the same map that commit updates, so the button and the rest
                        // controls switch off as soon as the last set is logged.
                        val current = doneCount[item.id] ?: 0
                        // Registra a série (carga, reps e RPE).
                        NeoButton(
                            onClick = commit,
                            enabled = current < item.baseSets || item.baseSets == 0,
                            modifier = Modifier.fillMaxWidth(),
                        ) {
                            // baseSets 0 means no set limit: the button reads "Registrar" and
                            // stays enabled after each set.
                            Text(if (item.baseSets == 0) "Registrar" else "Série feita ✓")
                        }
                        // Descanso: 90 s para a sessão, senão o tempo do próprio exercício.
                        val baseRest = if (item.id == "SESSION") 90 else item.restSeconds
                        // Controles do cronômetro de descanso, exibidos enquanto restam séries.
                        if (item.baseSets == 0 || current < item.baseSets) {
                            // One color set shared by the start, +30s and stop buttons so the
                            // three match.
                            val restBtn = ButtonDefaults.outlinedButtonColors(
                                containerColor = MaterialTheme.colorScheme.onSurfaceVariant,
                                contentColor = MaterialTheme.colorScheme.surface,
                            )
                            Row(
                                modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.SpaceEvenly,
                            ) {
                                // Shows the rest time in use for this card: 90 s for the item with
                                // id "SESSION", otherwise the item's restSeconds.
                                Text("⏱ ${prettyRestForm(baseRest)}", style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.Bold, maxLines = 1)
                                // Starts the timer service with the card's rest time and a label
                                // built from the same formatted time.
                                OutlinedButton(
                                    onClick = { RestTimerService.start(context, baseRest, "Descanso ${prettyRestForm(baseRest)}") },
                                    colors = restBtn, contentPadding = PaddingValues(horizontal = 10.dp, vertical = 2.dp),
                                    modifier = Modifier.height(30.dp),
                                ) { Text("▶ ${prettyRestForm(baseRest)}", style = MaterialTheme.typography.labelSmall) }
                                // Calls RestTimerService.add with 30 seconds.
                                OutlinedButton(
                                    onClick = { RestTimerService.add(context, 30) },
                                    colors = restBtn, contentPadding = PaddingValues(horizontal = 10.dp, vertical = 2.dp),
                                    modifier = Modifier.height(30.dp),
                                ) { Text("+30s", style = MaterialTheme.typography.labelSmall) }
                                // Calls RestTimerService.stop for the rest timer.
                                OutlinedButton(
                                    onClick = { RestTimerService.stop(context) },
                                    colors = restBtn, contentPadding = PaddingValues(horizontal = 10.dp, vertical = 2.dp),
                                    modifier = Modifier.height(30.dp),
                                ) { Text("■", style = MaterialTheme.typography.labelSmall) }
                            }
                        }
                    }
                }
            }
            // Encerra a sessão abrindo o diálogo de Borg/dor/observações.
            NeoButton(onClick = { showFinish = true }, containerColor = MaterialTheme.colorScheme.tertiary, contentColor = MaterialTheme.colorScheme.onTertiary) { Text("Encerrar sessão") }
        }
    }
}

// Diálogo de fim de sessão: Borg, dor/desconforto e observações.
@Composable
private fun FeedbackDialog(
    onDismiss: () -> Unit,
    onConfirm: (Int, Boolean, String) -> Unit,
) {
    // The dialog's values live in its own composition, so closing it and opening it again resets
    // Borg to 7, pain to off and the note to empty.
    var borg by remember { mutableIntStateOf(7) }
    var pain by remember { mutableStateOf(false) }
    var note by remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Fim da sessão") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // The heading names a 1–10 scale, but the chips below only allow 5 to 10; the
                // starting 7 is one of them.
                Text("Esforço percebido (Borg 1–10): $borg/10", fontWeight = FontWeight.Bold)
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    // The chip whose value equals borg is shown selected, and tapping a chip
                    // replaces the value.
                    listOf(5, 6, 7, 8, 9, 10).forEach { v ->
                        FilterChip(selected = borg == v, onClick = { borg = v }, label = { Text("$v") })
                    }
                }
                // A linha inteira é clicável e alterna o switch de dor.
                Row(
                    modifier = Modifier.fillMaxWidth().clickable { pain = !pain },
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Weight 1f lets the two text lines wrap so the switch stays at the right
                    // edge.
                    Column(modifier = Modifier.weight(1f)) {
                        Text("Senti dor ou desconforto articular", fontWeight = FontWeight.Bold)
                        Text("Se marcar, seu Personal recebe um alerta prioritário.", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                    }
                    // The switch and the clickable row both change pain, so a tap on either
                    // toggles the same value.
                    Switch(checked = pain, onCheckedChange = { pain = it })
                }
                // The note is free text with no length limit and is passed on as typed, including
                // an empty string.
                OutlinedTextField(
                    value = note,
                    onValueChange = { note = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Observações") },
                    placeholder = { Text("Como foi o treino?") },
                )
            }
        },
        confirmButton = {
            NeoButton(onClick = { onConfirm(borg, pain, note) }) { Text("Finalizar sessão") }
        },
        dismissButton = { NeoOutlinedButton(onClick = onDismiss) { Text("Voltar") } },
    )
}
