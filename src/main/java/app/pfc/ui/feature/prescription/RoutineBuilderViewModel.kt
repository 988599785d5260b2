/*
 * Holds the routine builder's editing state for one student and turns it into gateway calls. load
 * sets the student once, and retry fetches the routines and the whole exercise catalogue, then
 * selects the first routine, which in turn selects its first workout. A workout's blocks are held
 * as typed text in RoutineBuilderState. Switching workouts parks the current blocks in drafts so
 * they come back unsaved, while a workout opened for the first time is rebuilt from the stored
 * routine through catalogue. Edits go through editBlock, editExercise and editSet, which match
 * items by localId, and save turns the drafts into BlockDto lists whose positions come from list
 * order.
 */
package app.pfc.ui.feature.prescription

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pfc.data.remote.BlockDto
import app.pfc.data.remote.BlockExerciseDto
import app.pfc.data.remote.ExerciseDto
import app.pfc.data.remote.PrescribedSetDto
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RoutineBuilderViewModel @Inject constructor(
    private val gateway: PrescriptionGateway,
) : ViewModel() {

    /**
     * Every change goes through update with a copied RoutineBuilderState, so the screen only ever
     * sees whole states.
     */
    private val _state = MutableStateFlow(RoutineBuilderState())
    val state: StateFlow<RoutineBuilderState> = _state.asStateFlow()

    /**
     * Null until load runs; retry and createRoutine return at once while it is null.
     */
    private var studentId: String? = null

    /** Unsaved blocks of workouts left by switching, by workout id. */
    private val drafts = mutableMapOf<String, List<DraftBlock>>()

    /** The gateway's exercises by id, to show the stored blocks' exercises. */
    private var catalogue = emptyMap<String, ExerciseDto>()

    /** Loads once per student, so coming back from the picker keeps the blocks being edited. */
    fun load(studentId: String) {
        // Calling again with the same id keeps routines, drafts and blocks as they are; only a
        // different id reloads.
        if (studentId == this.studentId) return
        this.studentId = studentId
        retry()
    }

    /** Loads the student's routines and selects the first one and its first workout. */
    fun retry() {
        val student = studentId ?: return
        _state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            try {
                val routines = gateway.routines(student)
                // The catalogue is filled before selectRoutine runs because storedBlocks resolves
                // each stored exercise through it; a stored exercise missing from it is dropped
                // from the draft.
                catalogue = gateway.exercises(null, null).associateBy { it.id }
                _state.update { it.copy(loading = false, routines = routines) }
                // With no routines nothing is selected.
                routines.firstOrNull()?.let { selectRoutine(it.id) }
            } catch (e: Exception) {
                // A failure in either call ends loading and shows the error, using the fallback
                // text when the exception has no message.
                _state.update { it.copy(loading = false, error = e.message ?: "Não foi possível carregar as rotinas.") }
            }
        }
    }

    fun consumeMessage() = _state.update { it.copy(message = null) }

    fun selectRoutine(routineId: String) {
        _state.update { it.copy(routineId = routineId) }
        // workouts is derived from the routineId just set, so this reads the new state; a routine
        // with no workouts selects no workout.
        _state.value.workouts.firstOrNull()?.let { selectWorkout(it.id) }
    }

    /** Shows the workout's unsaved draft, or else its stored blocks. */
    fun selectWorkout(workoutId: String) = _state.update {
        // The blocks being left are kept under the old workout id, so returning to that workout
        // restores the edits instead of the stored blocks.
        it.workoutId?.let { old -> drafts[old] = it.blocks }
        it.copy(workoutId = workoutId, blocks = drafts[workoutId] ?: storedBlocks(it, workoutId))
    }

    /**
     * Blocks, exercises and sets are ordered by position and each gets a fresh localId; numbers
     * become their text and a null becomes an empty field.
     */
    private fun storedBlocks(s: RoutineBuilderState, workoutId: String): List<DraftBlock> =
        s.routines.flatMap { it.workouts }.firstOrNull { it.id == workoutId }?.blocks.orEmpty().sortedBy { it.position }.map { b ->
            DraftBlock(
                UUID.randomUUID().toString(), b.kind, b.rounds?.toString().orEmpty(), b.restSeconds?.toString().orEmpty(),
                b.exercises.sortedBy { it.position }.mapNotNull { ex ->
                    catalogue[ex.exerciseId]?.let { e ->
                        DraftExercise(UUID.randomUUID().toString(), e, ex.prescribedSets.sortedBy { it.position }.map {
                            // A whole load such as 20.0 prints as "20.0" and shows as "20", while
                            // 22.5 stays "22.5".
                            DraftSet(it.reps?.toString().orEmpty(), it.loadKg?.toString()?.removeSuffix(".0").orEmpty(), it.restSeconds?.toString().orEmpty())
                        })
                    }
                },
            )
        }

    fun setNewRoutineName(name: String) = _state.update { it.copy(newRoutineName = name) }

    fun setNewRoutineObjective(objective: String) = _state.update { it.copy(newRoutineObjective = objective) }

    /** Creates the routine named in the form and selects it and its first workout. */
    fun createRoutine() {
        // The form is read once here, so the coroutine sends these values even if the fields
        // change meanwhile.
        val s = _state.value
        val student = studentId ?: return
        // A blank name stops before any call and only sets a message.
        if (s.newRoutineName.isBlank()) {
            _state.update { it.copy(message = "Dê um nome à rotina.") }
            return
        }
        _state.update { it.copy(creating = true) }
        viewModelScope.launch {
            try {
                val routine = gateway.createRoutine(student, s.newRoutineName.trim(), s.newRoutineObjective.trim())
                _state.update {
                    // The new routine is appended and the form is cleared only after the gateway
                    // returns it.
                    it.copy(creating = false, routines = it.routines + routine, newRoutineName = "", newRoutineObjective = "")
                }
                // Selecting it also shows its first workout, if the returned routine has one.
                selectRoutine(routine.id)
            } catch (e: Exception) {
                _state.update { it.copy(creating = false, message = e.message ?: "Não foi possível criar a rotina.") }
            }
        }
    }

    fun addBlock(kind: String) = _state.update {
        // New blocks start with 1 round, 60 s rest and no exercises; the random localId is what
        // later edits match on.
        it.copy(blocks = it.blocks + DraftBlock(UUID.randomUUID().toString(), kind, rounds = "1", restSeconds = "60"))
    }

    fun removeBlock(blockId: String) = _state.update { s -> s.copy(blocks = s.blocks.filterNot { it.localId == blockId }) }

    fun setBlockKind(blockId: String, kind: String) = editBlock(blockId) { it.copy(kind = kind) }

    fun setBlockRounds(blockId: String, rounds: String) = editBlock(blockId) { it.copy(rounds = rounds) }

    fun setBlockRest(blockId: String, rest: String) = editBlock(blockId) { it.copy(restSeconds = rest) }

    /** Appends exercises picked for a block, each with one set of 10 reps and 60 s rest. */
    fun addExercises(blockId: String, exercises: List<ExerciseDto>) = editBlock(blockId) { block ->
        block.copy(exercises = block.exercises + exercises.map { DraftExercise(UUID.randomUUID().toString(), it, listOf(DraftSet("10", "", "60"))) })
    }

    fun removeExercise(blockId: String, exerciseId: String) =
        editBlock(blockId) { b -> b.copy(exercises = b.exercises.filterNot { it.localId == exerciseId }) }

    /** The new set repeats the exercise's last set. */
    fun addSet(blockId: String, exerciseId: String) = editExercise(blockId, exerciseId) { ex ->
        ex.copy(sets = ex.sets + (ex.sets.lastOrNull() ?: DraftSet("10", "", "60")))
    }

    /**
     * Removes by position, so later sets shift down one index; an index out of range changes
     * nothing.
     */
    fun removeSet(blockId: String, exerciseId: String, setIndex: Int) = editExercise(blockId, exerciseId) { ex ->
        ex.copy(sets = ex.sets.filterIndexed { i, _ -> i != setIndex })
    }

    fun setSetReps(blockId: String, exerciseId: String, setIndex: Int, value: String) =
        editSet(blockId, exerciseId, setIndex) { it.copy(reps = value) }

    fun setSetLoad(blockId: String, exerciseId: String, setIndex: Int, value: String) =
        editSet(blockId, exerciseId, setIndex) { it.copy(loadKg = value) }

    fun setSetRest(blockId: String, exerciseId: String, setIndex: Int, value: String) =
        editSet(blockId, exerciseId, setIndex) { it.copy(restSeconds = value) }

    /** Sends the workout's blocks; with a field that is not a number nothing is sent. */
    fun save() {
        val s = _state.value
        val workoutId = s.workoutId ?: return
        // This is the same check the screen reads as fieldError; when it fails, save returns
        // without sending and without a message.
        if (s.fieldError != null) return
        // Blank fields become null through toCount and toKg, so a set typed as "12", "22,5" and ""
        // is sent as reps 12, loadKg 22.5, restSeconds null.
        val blocks = s.blocks.mapIndexed { bi, b ->
            BlockDto(
                kind = b.kind,
                rounds = toCount(b.rounds),
                restSeconds = toCount(b.restSeconds),
                position = bi,
                exercises = b.exercises.mapIndexed { ei, ex ->
                    BlockExerciseDto(
                        exerciseId = ex.exercise.id,
                        position = ei,
                        prescribedSets = ex.sets.mapIndexed { si, set ->
                            PrescribedSetDto(position = si, reps = toCount(set.reps), loadKg = toKg(set.loadKg), restSeconds = toCount(set.restSeconds))
                        },
                    )
                },
            )
        }
        // saving makes canSave false until the call ends, whether it succeeds or fails.
        _state.update { it.copy(saving = true) }
        viewModelScope.launch {
            try {
                gateway.saveWorkoutBlocks(workoutId, blocks)
                // saved is set to true here and is not reset by any method of this class.
                _state.update { it.copy(saving = false, saved = true) }
            } catch (e: Exception) {
                _state.update { it.copy(saving = false, message = e.message ?: "Não foi possível salvar.") }
            }
        }
    }

    /**
     * Rewrites only the block whose localId matches; an unknown id leaves the list unchanged.
     */
    private fun editBlock(blockId: String, change: (DraftBlock) -> DraftBlock) = _state.update { s ->
        s.copy(blocks = s.blocks.map { if (it.localId == blockId) change(it) else it })
    }

    private fun editExercise(blockId: String, exerciseId: String, change: (DraftExercise) -> DraftExercise) =
        editBlock(blockId) { b -> b.copy(exercises = b.exercises.map { if (it.localId == exerciseId) change(it) else it }) }

    /**
     * Nests editExercise inside editBlock, so a single update changes one set by its index and
     * leaves every other set as it was.
     */
    private fun editSet(blockId: String, exerciseId: String, setIndex: Int, change: (DraftSet) -> DraftSet) =
        editExercise(blockId, exerciseId) { ex -> ex.copy(sets = ex.sets.mapIndexed { i, set -> if (i == setIndex) change(set) else set }) }
}
