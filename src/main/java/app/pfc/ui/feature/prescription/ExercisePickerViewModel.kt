package app.pfc.ui.feature.prescription

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pfc.data.remote.ExerciseDto
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Search filters, the exercises found and those picked so far (in picking order). */
data class ExercisePickerState(
    val query: String = "",
    val muscleGroup: String? = null,
    val groups: List<String> = emptyList(),
    val results: List<ExerciseDto> = emptyList(),
    val picked: List<ExerciseDto> = emptyList(),
    val loading: Boolean = true,
    val error: String? = null,
)

class ExercisePickerViewModel @Inject constructor(
    private val gateway: PrescriptionGateway,
) : ViewModel() {

    private val _state = MutableStateFlow(ExercisePickerState())
    val state: StateFlow<ExercisePickerState> = _state.asStateFlow()

    private var searchJob: Job? = null

    init {
        search()
        // Every group of the catalogue, loaded apart so a search typed at once doesn't narrow them.
        viewModelScope.launch {
            try {
                val all = gateway.exercises(null, null)
                _state.update { s -> s.copy(groups = all.map { it.muscleGroup }.distinct()) }
            } catch (e: Exception) {
                // The search shows the failure and offers the retry.
            }
        }
    }

    fun setQuery(query: String) {
        _state.update { it.copy(query = query) }
        search()
    }

    /** Tapping the selected group again clears the group filter. */
    fun setMuscleGroup(group: String) {
        _state.update { it.copy(muscleGroup = if (it.muscleGroup == group) null else group) }
        search()
    }

    fun toggle(exercise: ExerciseDto) = _state.update { s ->
        s.copy(picked = if (s.picked.any { it.id == exercise.id }) s.picked.filterNot { it.id == exercise.id } else s.picked + exercise)
    }

    /** Runs the current filters; a newer search cancels the one still running. */
    fun search() {
        searchJob?.cancel()
        val s = _state.value
        searchJob = viewModelScope.launch {
            try {
                val found = gateway.exercises(s.query.ifBlank { null }, s.muscleGroup)
                _state.update { st ->
                    st.copy(results = found, loading = false, error = null)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _state.update { it.copy(loading = false, error = e.message ?: "Não foi possível buscar exercícios.") }
            }
        }
    }
}
