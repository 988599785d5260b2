/*
 * Holds the home screen's state. It exposes the repository's workout list as a lifecycle-aware
 * StateFlow, mirrors the shared coach pulse, and keeps three nullable string flows for sync
 * status, the selected workout and a one-shot banner. On creation it seeds data and pulls any
 * pending coach draft, and refresh repeats that pull. consumeBanner sets the banner back to null.
 */
package app.pfc.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pfc.data.CoachPulseState
import app.pfc.data.SessionRepository
import app.pfc.data.SharedDemoBridge
import app.pfc.data.local.WorkoutItemEntity
import app.pfc.data.repository.SyncRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class HomeViewModel @Inject constructor(
    private val repository: SessionRepository,
    private val sync: SyncRepository
) : ViewModel() {

    val workout: StateFlow<List<WorkoutItemEntity>> = repository
        .workout()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val coachPulse: StateFlow<CoachPulseState> = SharedDemoBridge.pulse

    private val _syncState = MutableStateFlow<String?>(null)
    val syncState: StateFlow<String?> = _syncState.asStateFlow()

    private val _selectedWorkoutName = MutableStateFlow<String?>(null)
    val selectedWorkoutName: StateFlow<String?> = _selectedWorkoutName.asStateFlow()

    private val _bannerMessage = MutableStateFlow<String?>(null)
    val bannerMessage: StateFlow<String?> = _bannerMessage.asStateFlow()

    init {
        viewModelScope.launch {
            // Both calls run in order in one coroutine, so the status text appears only after
            // seeding and the draft check have finished.
            repository.ensureSeed()
            val updatedFromAi = repository.syncPendingCoachDraft()
            if (updatedFromAi) {
                _bannerMessage.value = "Nova ficha enviada pelo Personal carregada!"
            }
            _syncState.value = "SQLite local ativo · Treinos prontos"
        }
    }

    fun selectWorkout(name: String) {
        _selectedWorkoutName.value = name
    }

    fun refresh() {
        viewModelScope.launch {
            val applied = repository.syncPendingCoachDraft()
            _syncState.value = if (applied) "Ficha atualizada pelo Personal!" else "SQLite local sincronizado"
        }
    }

    fun simulateCoachAdjustment(currentItems: List<WorkoutItemEntity>) {
        // An empty list returns without launching, so the current banner stays unchanged.
        if (currentItems.isEmpty()) return
        viewModelScope.launch {
            _bannerMessage.value = repository.applyCoachAdjustmentDemo(currentItems)
        }
    }

    fun start(workoutName: String, onStarted: (String) -> Unit) {
        viewModelScope.launch {
            val name = repository.iniciarTreinoDoDia(workoutName)
            // The callback receives the name returned by the repository, not the workoutName
            // argument.
            onStarted(name)
        }
    }

    fun consumeBanner() {
        _bannerMessage.value = null
    }
}
