/*
 * Builds the student's routine editor as a Compose screen and wires it into navigation together
 * with an exercise picker. All data comes from the view model's state flow, and every edit goes
 * back to the view model through callbacks. The screen itself holds only the snackbar, the
 * add-block dialog flag and a per-exercise video flag. The builder sends the user to the picker
 * with a block's local id. The picker writes the block id and the chosen exercises, as JSON, into
 * the builder's back-stack entry. The builder then decodes them and hands them to the view model.
 */
package app.pfc.ui.feature.prescription

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.pfc.data.remote.ExerciseDto
import app.pfc.ui.feature.common.ErrorState
import app.pfc.ui.feature.common.ExerciseVideoBadgeButton
import app.pfc.ui.feature.common.ExerciseVideoDialog
import app.pfc.ui.feature.common.LoadingState
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Keys in the builder entry's savedStateHandle. The picker writes both keys. The builder reads
 * both, but it clears only KEY_PICKED, so KEY_BLOCK keeps the last block id until the picker
 * overwrites it.
 */
private const val KEY_BLOCK = "picked_block"
private const val KEY_PICKED = "picked_exercises"

/**
 * This order sets the chip order both in the add-block dialog and in each block card. Each string
 * is the kind value passed to addBlock or setBlockKind.
 */
val blockKinds = listOf("straight", "bi", "tri", "circuit", "drop")

/**
 * One instance both encodes the picked list in the picker route and decodes it in the builder
 * route. ignoreUnknownKeys lets decoding skip JSON fields that ExerciseDto does not declare.
 */
private val json = Json { ignoreUnknownKeys = true }

/** Rótulo exibido para cada tipo de bloco; tipos desconhecidos contam como série direta. */
fun blockKindLabel(kind: String): String = when (kind) {
    "bi" -> "Bi-set"
    "tri" -> "Tri-set"
    "drop" -> "Drop-set"
    "circuit" -> "Circuito"
    else -> "Direto"
}

/**
 * Montador de rotina do aluno: seleção ou criação da rotina, troca de treino
 * e edição dos blocos, exercícios e séries.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RoutineBuilderScreen(
    studentId: String,
    onBack: () -> Unit,
    onPickExercise: (blockLocalId: String) -> Unit,
    onSaved: () -> Unit,
    viewModel: RoutineBuilderViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so the screen only sees state while
    // it is visible.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val snackbar = remember { SnackbarHostState() }
    // The MutableState object is kept, not just its value, so it can be handed to
    // RoutineBuilderAddKindButton. This screen reads and writes the same state through the
    // kindDialog delegate.
    val kindDialogState = remember { mutableStateOf(false) }
    var kindDialog by kindDialogState

    // Keyed on studentId, so loading runs on first composition and again only when the id changes,
    // not on every recomposition.
    LaunchedEffect(studentId) { viewModel.load(studentId) }
    // showSnackbar suspends until the snackbar is dismissed or times out, so consumeMessage runs
    // only afterwards. When the message becomes null, the effect restarts and does nothing.
    LaunchedEffect(state.message) {
        state.message?.let {
            snackbar.showSnackbar(it)
            viewModel.consumeMessage()
        }
    }
    // Keyed on the saved flag. onSaved fires when the flag becomes true; in the navigation graph,
    // onSaved pops the builder off the back stack.
    LaunchedEffect(state.saved) { if (state.saved) onSaved() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Montador de rotina") },
                navigationIcon = { RoutineBuilderScreenBackButton(onBack) },
                actions = { RoutineBuilderSaveButton(viewModel, state) },
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { pad ->
        when {
            // The branch order sets the priority: loading wins over an error, and an error wins
            // over the editor content.
            state.loading -> LoadingState(Modifier.padding(pad))
            state.error != null -> ErrorState(
                state.error.orEmpty(),
                onRetry = viewModel::retry,
                modifier = Modifier.padding(pad),
            )
            else -> LazyColumn(
                modifier = Modifier.fillMaxSize().padding(pad),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The routine card is always the first list item, whether or not a routine or
                // workout is selected.
                item {
                    RoutineSection(
                        state = state,
                        onSelectRoutine = viewModel::selectRoutine,
                        onName = viewModel::setNewRoutineName,
                        onObjective = viewModel::setNewRoutineObjective,
                        onCreate = viewModel::createRoutine,
                    )
                }
                // The workout chips appear only when there are at least two workouts. With zero or
                // one workout the row is omitted, since there is nothing to switch between.
                if (state.workouts.size > 1) item {
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Keying chips by workout id keeps each chip's identity stable when the
                        // list changes.
                        items(state.workouts, key = { it.id }) { workout ->
                            FilterChip(
                                selected = workout.id == state.workoutId,
                                onClick = { viewModel.selectWorkout(workout.id) },
                                label = { Text(workout.name) },
                            )
                        }
                    }
                }
                // The hint is shown when no workout is selected. Any blocks in state are still
                // listed below it.
                if (state.workoutId == null) item {
                    Text(
                        "Selecione ou crie uma rotina para montar os blocos.",
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                // Keying items by localId keeps per-item remembered state with its block when
                // blocks are removed. Each callback captures this block's localId and forwards it,
                // together with the exercise id and set index, to the view model.
                items(state.blocks, key = { it.localId }) { block ->
                    BlockCard(
                        block = block,
                        onRemove = { viewModel.removeBlock(block.localId) },
                        onKind = { viewModel.setBlockKind(block.localId, it) },
                        onRounds = { viewModel.setBlockRounds(block.localId, it) },
                        onRest = { viewModel.setBlockRest(block.localId, it) },
                        onAddExercise = { onPickExercise(block.localId) },
                        onRemoveExercise = { viewModel.removeExercise(block.localId, it) },
                        onAddSet = { viewModel.addSet(block.localId, it) },
                        onRemoveSet = { exerciseId, setIndex ->
                            viewModel.removeSet(block.localId, exerciseId, setIndex)
                        },
                        onSetReps = { exerciseId, setIndex, value ->
                            viewModel.setSetReps(block.localId, exerciseId, setIndex, value)
                        },
                        onSetLoad = { exerciseId, setIndex, value ->
                            viewModel.setSetLoad(block.localId, exerciseId, setIndex, value)
                        },
                        onSetRest = { exerciseId, setIndex, value ->
                            viewModel.setSetRest(block.localId, exerciseId, setIndex, value)
                        },
                    )
                }
                // The add-block entry point opens the dialog through the shared kindDialogState.
                item { RoutineBuilderAddKindButton(kindDialogState) }
                // A validation message from state goes below the add button, styled in the theme's
                // error color.
                state.fieldError?.let { problem ->
                    item {
                        Text(
                            problem,
                            color = MaterialTheme.colorScheme.error,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }
                // Bottom spacing so the last item is not flush with the screen edge.
                item { Spacer(Modifier.height(24.dp)) }
            }
        }
    }

    // The dialog sits outside the Scaffold and is driven only by kindDialog. Tapping a kind both
    // adds a block and closes the dialog. The confirm slot only cancels.
    if (kindDialog) {
        AlertDialog(
            onDismissRequest = { kindDialog = false },
            confirmButton = { TextButton(onClick = { kindDialog = false }) { Text("Cancelar") } },
            title = { Text("Adicionar bloco") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    blockKinds.forEach { kind ->
                        AssistChip(
                            onClick = { viewModel.addBlock(kind); kindDialog = false },
                            label = { Text(blockKindLabel(kind)) },
                            modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
                        )
                    }
                }
            },
        )
    }
}

/**
 * A stateless card: it shows the routine list and the new-routine form from state and reports
 * selection, typing and creation through its callbacks.
 */
@Composable
private fun RoutineSection(
    state: RoutineBuilderState,
    onSelectRoutine: (String) -> Unit,
    onName: (String) -> Unit,
    onObjective: (String) -> Unit,
    onCreate: () -> Unit,
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text("Rotina do aluno", style = MaterialTheme.typography.titleMedium)
            // With no routines, a prompt replaces the chip row, leaving the creation form as the
            // only action.
            if (state.routines.isEmpty()) {
                Text(
                    "Nenhuma rotina ainda. Crie a primeira:",
                    style = MaterialTheme.typography.bodyMedium,
                )
            } else {
                // The chip whose id equals state.routineId is shown as selected. Tapping a chip
                // reports that routine's id.
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(state.routines, key = { it.id }) { routine ->
                        FilterChip(
                            selected = routine.id == state.routineId,
                            onClick = { onSelectRoutine(routine.id) },
                            label = { Text(routine.name) },
                        )
                    }
                }
            }
            // These fields are bound to state. Each keystroke goes to the view model and comes
            // back through state before it appears in the field.
            OutlinedTextField(
                value = state.newRoutineName,
                onValueChange = onName,
                label = { Text("Nome (ex.: ABC 2026)") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            OutlinedTextField(
                value = state.newRoutineObjective,
                onValueChange = onObjective,
                label = { Text("Objetivo (opcional)") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            // The button is disabled and relabeled while state.creating is true, so repeated taps
            // cannot fire onCreate during creation.
            Button(
                onClick = onCreate,
                enabled = !state.creating,
                modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
            ) {
                Text(if (state.creating) "Criando…" else "Criar rotina")
            }
        }
    }
}

/**
 * Renders one draft block. Exercise-level callbacks take the exercise's localId, and set-level
 * ones also take the zero-based set index. The block id is added by the caller's lambdas.
 */
@Composable
private fun BlockCard(
    block: DraftBlock,
    onRemove: () -> Unit,
    onKind: (String) -> Unit,
    onRounds: (String) -> Unit,
    onRest: (String) -> Unit,
    onAddExercise: () -> Unit,
    onRemoveExercise: (String) -> Unit,
    onAddSet: (String) -> Unit,
    onRemoveSet: (String, Int) -> Unit,
    onSetReps: (String, Int, String) -> Unit,
    onSetLoad: (String, Int, String) -> Unit,
    onSetRest: (String, Int, String) -> Unit,
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // An unrecognized kind gets the "Direto" title from blockKindLabel, yet none of
                // the chips below is selected, because only an exact match with block.kind selects
                // a chip.
                Text(blockKindLabel(block.kind), style = MaterialTheme.typography.titleMedium)
                IconButton(onClick = onRemove, modifier = Modifier.heightIn(min = 48.dp)) {
                    Icon(Icons.Outlined.Delete, contentDescription = "Remover bloco")
                }
            }
            // Each chip reports its kind string through onKind. The selected chip is whichever one
            // equals block.kind.
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(blockKinds) { kind ->
                    FilterChip(
                        selected = block.kind == kind,
                        onClick = { onKind(kind) },
                        label = { Text(blockKindLabel(kind)) },
                        modifier = Modifier.heightIn(min = 48.dp),
                    )
                }
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Rounds and rest are held as the raw strings typed. The Number keyboard type is
                // only a hint to the input method and does not filter characters.
                OutlinedTextField(
                    value = block.rounds,
                    onValueChange = onRounds,
                    label = { Text("Rounds") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    modifier = Modifier.weight(1f),
                )
                OutlinedTextField(
                    value = block.restSeconds,
                    onValueChange = onRest,
                    label = { Text("Descanso rnd (s)") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    modifier = Modifier.weight(1f),
                )
            }
            HorizontalDivider()
            if (block.exercises.isEmpty()) {
                Text(
                    "Bloco vazio. Adicione exercícios.",
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            // Exercises are numbered from one in list order, so removing one renumbers those after
            // it. For example, removing the second of three makes the third show "2.".
            block.exercises.forEachIndexed { idx, ex ->
                // Estado do vídeo preso ao exercício, reiniciado quando o item muda.
                var showVideo by remember(ex.localId) { mutableStateOf(false) }
                // The video dialog gets a blank string when the exercise has no equipment, since
                // equipment is nullable here.
                if (showVideo) {
                    ExerciseVideoDialog(
                        exerciseId = ex.exercise.id,
                        exerciseName = ex.exercise.name,
                        muscleGroup = ex.exercise.muscleGroup,
                        equipment = ex.exercise.equipment.orEmpty(),
                        onDismiss = { showVideo = false },
                    )
                }
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            "${idx + 1}. ${ex.exercise.name}",
                            style = MaterialTheme.typography.bodyLarge,
                            modifier = Modifier.weight(1f),
                        )
                        // Sets this exercise's own flag, so only its dialog opens.
                        ExerciseVideoBadgeButton(onClick = { showVideo = true }, compact = true)
                        IconButton(
                            onClick = { onRemoveExercise(ex.localId) },
                            modifier = Modifier.heightIn(min = 48.dp),
                        ) { Icon(Icons.Outlined.Close, contentDescription = "Remover exercício") }
                    }
                    // Each set row reports edits as (exercise localId, set index, text). With
                    // three sets, the indices are 0 to 2 and the labels are S1 to S3.
                    ex.sets.forEachIndexed { si, set ->
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // The top padding lines the label up with the text inside the
                            // neighboring outlined fields rather than with their floating labels.
                            Text(
                                "S${si + 1}",
                                modifier = Modifier.padding(top = 20.dp),
                                style = MaterialTheme.typography.labelLarge,
                            )
                            OutlinedTextField(
                                value = set.reps,
                                onValueChange = { onSetReps(ex.localId, si, it) },
                                label = { Text("Reps") },
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                                singleLine = true,
                                modifier = Modifier.weight(1f),
                            )
                            // Load uses the Decimal keyboard type so fractional kilograms can be
                            // typed, while reps and rest use Number.
                            OutlinedTextField(
                                value = set.loadKg,
                                onValueChange = { onSetLoad(ex.localId, si, it) },
                                label = { Text("Kg") },
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                                singleLine = true,
                                modifier = Modifier.weight(1f),
                            )
                            OutlinedTextField(
                                value = set.restSeconds,
                                onValueChange = { onSetRest(ex.localId, si, it) },
                                label = { Text("Desc (s)") },
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                                singleLine = true,
                                modifier = Modifier.weight(1f),
                            )
                            // Disabled when the exercise has a single set, so this button can
                            // never remove an exercise's last set.
                            TextButton(
                                onClick = { onRemoveSet(ex.localId, si) },
                                enabled = ex.sets.size > 1,
                                modifier = Modifier.heightIn(min = 48.dp),
                            ) { Text("−") }
                        }
                    }
                    // Adds a set to this exercise only, identified by its localId.
                    TextButton(
                        onClick = { onAddSet(ex.localId) },
                        modifier = Modifier.heightIn(min = 48.dp),
                    ) { Text("+ Série") }
                }
            }
            // In the navigation graph, onAddExercise navigates to the picker with this block's
            // localId in the route.
            OutlinedButton(
                onClick = onAddExercise,
                modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
            ) { Text("+ Exercício") }
        }
    }
}

/**
 * Rotas do montador ("routine/{studentId}") e do seletor de exercícios. O seletor grava o bloco e
 * os exercícios escolhidos no savedStateHandle da entrada do montador, que os junta ao bloco.
 */
fun NavGraphBuilder.prescriptionGraph(navController: NavController) {
    // The view model is created here and passed into the screen, so the picker result and the
    // screen act on the same instance for this back-stack entry.
    composable("routine/{studentId}") { entry ->
        val viewModel: RoutineBuilderViewModel = hiltViewModel()
        val handle = entry.savedStateHandle
        // Observes the picker's JSON in this entry's savedStateHandle. The value is null until the
        // picker writes to it.
        val picked by handle.getStateFlow<String?>(KEY_PICKED, null).collectAsStateWithLifecycle()
        // Runs on first composition and whenever picked changes. If no block id was ever stored,
        // it returns before clearing. For example, block "b1" with a two-item JSON list leads to
        // addExercises("b1", list of two). Setting null then restarts the effect, which adds
        // nothing.
        LaunchedEffect(picked) {
            val block = handle.get<String>(KEY_BLOCK) ?: return@LaunchedEffect
            picked?.let { viewModel.addExercises(block, json.decodeFromString<List<ExerciseDto>>(it)) }
            // Cleared once added, so the same pick is not added again.
            handle.set<String>(KEY_PICKED, null)
        }
        // A missing studentId argument becomes an empty string, which is still passed to load.
        RoutineBuilderScreen(
            studentId = entry.arguments?.getString("studentId").orEmpty(),
            onBack = { navController.popBackStack() },
            onPickExercise = { navController.navigate("exercise-picker/$it") },
            onSaved = { navController.popBackStack() },
            viewModel = viewModel,
        )
    }
    // The route argument carries the block's local id into the picker, which stores it back for
    // the builder.
    composable("exercise-picker/{blockLocalId}") { entry ->
        ExercisePickerScreen(
            onBack = { navController.popBackStack() },
            onConfirm = { exercises ->
                navController.previousBackStackEntry?.savedStateHandle?.let {
                    // previousBackStackEntry is the builder entry below the picker. The block id
                    // is written before the picked list, so both are in place before the builder's
                    // effect reacts to the picked key.
                    it[KEY_BLOCK] = entry.arguments?.getString("blockLocalId")
                    it[KEY_PICKED] = json.encodeToString(exercises)
                }
                navController.popBackStack()
            },
        )
    }
}
