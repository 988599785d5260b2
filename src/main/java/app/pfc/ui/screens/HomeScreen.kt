/*
 * Renders the home screen from the view model's workout list, sync text, selected workout name,
 * coach pulse and banner, all collected as lifecycle-aware state. It groups the list by workout
 * name and shows only the exercises of the active workout. Tapping a chip calls selectWorkout, and
 * the new selection flows back to recompute the active workout and the visible list. Local state
 * drives the video and theme dialogs, banners show once as snackbars before being cleared, and the
 * start button passes the active workout name and onStart to the view model.
 */
package app.pfc.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AssistChip
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.pfc.data.local.WorkoutItemEntity
import app.pfc.ui.feature.common.ExerciseVideoDialog
import app.pfc.ui.theme.NeoButton
import app.pfc.ui.theme.NeoCard
import app.pfc.ui.theme.ThemePickerDialog
import app.pfc.ui.theme.StaggeredAppear

/**
 * themeKey and onChangeTheme only reach the theme picker dialog, onLogout goes to the top bar
 * actions, and onStart goes to viewModel.start.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    themeKey: String = "volt",
    onChangeTheme: (String) -> Unit = {},
    onStart: (String) -> Unit,
    onLogout: () -> Unit,
    viewModel: HomeViewModel = hiltViewModel()
) {
    val list by viewModel.workout.collectAsStateWithLifecycle()
    val syncState by viewModel.syncState.collectAsStateWithLifecycle()
    val selectedWorkoutName by viewModel.selectedWorkoutName.collectAsStateWithLifecycle()
    // The State object is kept, not only delegated, so it can be handed to HomeScreenCoachCard
    // while pulse is read here.
    val pulseState = viewModel.coachPulse.collectAsStateWithLifecycle()
    val pulse by pulseState
    val bannerMessage by viewModel.bannerMessage.collectAsStateWithLifecycle()

    // distinct keeps first-seen order, so a list whose items are named A, B, A yields chips [A,
    // B].
    val workoutNames = remember(list) { list.map { it.workoutName }.distinct() }
    // Falls back to the first workout when the selection is missing or no longer present
    val activeWorkout = selectedWorkoutName.takeIf { it != null && workoutNames.contains(it) } ?: workoutNames.firstOrNull().orEmpty()
    // Refiltered only when the list or the active name changes, not on every recomposition.
    val visibleExercises = remember(list, activeWorkout) { list.filter { it.workoutName == activeWorkout } }
    // Null means no video dialog. A card's video button sets it, and dismissing the dialog clears
    // it.
    var selectedExercise by remember { mutableStateOf<WorkoutItemEntity?>(null) }
    // Held as a MutableState object so the top bar actions can open the picker by setting it to
    // true.
    val themePickerState = remember { mutableStateOf(false) }
    var showThemePicker by themePickerState

    val snackbarHostState = remember { SnackbarHostState() }
    // The effect is keyed on the message. showSnackbar suspends until the snackbar is gone, so
    // consumeBanner runs after it. If the message changes first, this coroutine is cancelled and
    // the old message is not consumed here.
    LaunchedEffect(bannerMessage) {
        bannerMessage?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.consumeBanner()
        }
    }

    selectedExercise?.let { exercise ->
        ExerciseVideoDialog(
            exerciseId = exercise.exerciseId,
            exerciseName = exercise.exerciseName,
            muscleGroup = exercise.muscleGroup,
            equipment = exercise.equipment,
            onDismiss = { selectedExercise = null }
        )
    }

    // onSelect is forwarded unchanged, so choosing a theme does not close the dialog; only
    // onDismiss does.
    if (showThemePicker) {
        ThemePickerDialog(
            currentKey = themeKey,
            onSelect = onChangeTheme,
            onDismiss = { showThemePicker = false }
        )
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(AppStrings.HOME_TITLE) },
                actions = { HomeScreenTopBarActions(viewModel, onLogout, themePickerState) }
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = Color.Transparent
    ) { p ->
        Column(
            Modifier.fillMaxSize().padding(p).padding(horizontal = 16.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            StaggeredAppear(index = 0) {
                NeoCard(Modifier.fillMaxWidth(), hero = true) {
                    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // The chip shows the coach title only when the pulse is available and the
                        // fallback text otherwise, while the message line below always shows.
                        AssistChip(onClick = {}, label = { Text(if (pulse.available) pulse.title else AppStrings.COACH_FALLBACK) })
                        Text(pulse.message, color = MaterialTheme.colorScheme.secondary, fontWeight = FontWeight.SemiBold)
                        // Counts only the active workout's exercises, not the whole list.
                        Text("${visibleExercises.size} ${AppStrings.EXERCISE}", fontWeight = FontWeight.Bold)
                        HomeScreenCoachCard(viewModel, visibleExercises, pulseState)
                    }
                }
            }
            // The chip row is omitted entirely when there are no workouts.
            if (workoutNames.isNotEmpty()) {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp), contentPadding = PaddingValues(vertical = 2.dp)) {
                    items(workoutNames) { name ->
                        FilterChip(
                            selected = name == activeWorkout,
                            onClick = { viewModel.selectWorkout(name) },
                            label = { Text(name) }
                        )
                    }
                }
            }
            syncState?.let {
                Text(it, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodySmall)
            }
            // weight(1f) gives the list the height left over, which keeps the start button below
            // it on screen. Item keys use id, and Compose requires these to be distinct within the
            // list.
            LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                items(visibleExercises, key = { it.id }) { e ->
                    NeoCard(Modifier.fillMaxWidth()) {
                        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                            Text(e.exerciseName, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Black)
                            Text("${e.muscleGroup} - ${e.equipment}", color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodySmall)
                            // baseReps is a pair, so (8, 12) renders as 8-12 reps. toInt drops any
                            // fraction, so a target of 7.5 is shown as 7.
                            Text("${e.baseSets} sets - ${e.baseReps.first}-${e.baseReps.second} reps - ${e.targetRpe.toInt()} RPE", fontWeight = FontWeight.Medium)
                            if (!e.note.isNullOrBlank()) Text(e.note, color = MaterialTheme.colorScheme.secondary, style = MaterialTheme.typography.bodySmall)
                            // The button is disabled when there is no video URL, so
                            // selectedExercise is only ever set for exercises that have one.
                            OutlinedButton(onClick = { selectedExercise = e }, enabled = !e.videoUrl.isNullOrBlank()) {
                                Text(if (e.videoUrl.isNullOrBlank()) AppStrings.NO_VIDEO else AppStrings.VIDEO)
                            }
                        }
                    }
                }
            }
            // Disabled when the active workout has no exercises, which also covers an empty list.
            NeoButton(onClick = { viewModel.start(activeWorkout, onStart) }, enabled = visibleExercises.isNotEmpty()) {
                Text("${AppStrings.START} $activeWorkout", fontWeight = FontWeight.Black)
            }
        }
    }
}
