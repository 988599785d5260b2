package app.pfc.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pfc.data.SessionRepository
import app.pfc.data.local.SessionEntity
import app.pfc.data.local.SetLogEntity
import app.pfc.data.local.WorkoutItemEntity
import app.pfc.data.remote.ExerciseDto
import app.pfc.demo.DemoStore
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The live session: logs sets, swaps exercises and closes the session with feedback. */
class SessionViewModel @Inject constructor(
    private val repository: SessionRepository,
) : ViewModel() {

    val workout: StateFlow<List<WorkoutItemEntity>> = repository
        .workout()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val history: StateFlow<List<SessionEntity>> = repository
        .history()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /** The catalogue offered for a swap. */
    val exercises: StateFlow<List<ExerciseDto>> = MutableStateFlow(DemoStore.exercises)

    /** One flow per session, so each recomposition keeps the same collection. */
    private val setFlows = mutableMapOf<String, Flow<List<SetLogEntity>>>()

    fun sets(sessionId: String): Flow<List<SetLogEntity>> = setFlows.getOrPut(sessionId) { repository.sets(sessionId) }

    fun logSet(sessionId: String, item: WorkoutItemEntity, setNumber: Int, reps: Int, load: Double, rpe: Double?) {
        viewModelScope.launch { repository.logSet(sessionId, item, setNumber, reps, load, rpe) }
    }

    fun swapExercise(item: WorkoutItemEntity, exerciseId: String) {
        viewModelScope.launch { repository.swapExercise(item, exerciseId) }
    }

    /** [onFinish] runs once the session and its feedback are saved. */
    fun finishWithFeedback(sessionId: String, borg: Int, pain: Boolean, note: String, onFinish: () -> Unit) {
        viewModelScope.launch {
            repository.finishWithFeedback(sessionId, borg, pain, note)
            onFinish()
        }
    }
}
