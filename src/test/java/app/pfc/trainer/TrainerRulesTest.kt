/*
 * Tests two view models directly, with hand-written gateways in place of the network. The first
 * test covers the student list's split between offline, empty and failure states, and how blank
 * invite addresses are passed on. The second covers the routine builder's number checks, made
 * before anything is sent. Each call that starts work is followed by
 * ShadowLooper.idleMainLooper(), so queued main-thread work has run before the state is read. The
 * fakes record what they receive, so the tests can assert on it.
 */
package app.pfc.trainer

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.pfc.data.remote.BlockDto
import app.pfc.data.remote.BlockExerciseDto
import app.pfc.data.remote.ExerciseDto
import app.pfc.data.remote.InviteResponse
import app.pfc.data.remote.PrescribedSetDto
import app.pfc.data.remote.RoutineDto
import app.pfc.data.remote.StudentDto
import app.pfc.data.remote.WorkoutDto
import app.pfc.ui.feature.prescription.PrescriptionGateway
import app.pfc.ui.feature.prescription.RoutineBuilderViewModel
import app.pfc.ui.feature.students.InviteUiState
import app.pfc.ui.feature.students.StudentGateway
import app.pfc.ui.feature.students.StudentListUiState
import app.pfc.ui.feature.students.StudentListViewModel
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLooper

/** The rules the trainer's jobs rest on: offline versus failure, and what the builder may send. */
@RunWith(AndroidJUnit4::class)
class TrainerRulesTest {

    /** Answers list() with [next]: a list, or a throwable to throw. */
    private class Students(var next: Any) : StudentGateway {
        /**
         * Starts non-null, so the later assertNull proves invite ran and received null, not merely
         * that it was never called.
         */
        var invitedWith: String? = "none yet"
        @Suppress("UNCHECKED_CAST")
        override suspend fun list(status: String?) = (next as? Throwable)?.let { throw it } ?: next as List<StudentDto>
        override suspend fun invite(email: String?) = InviteResponse("t", "https://invite/t").also { invitedWith = email }
        override suspend fun update(studentId: String, status: String?, goal: String?) = Unit
    }

    private class Prescriptions : PrescriptionGateway {
        val sent = mutableListOf<Pair<String, List<BlockDto>>>()
        override suspend fun exercises(query: String?, muscleGroup: String?) = emptyList<ExerciseDto>()
        /**
         * A single routine with a single workout, w1, which every save targets.
         */
        override suspend fun routines(studentId: String) = listOf(RoutineDto("r1", "Rotina", workouts = listOf(WorkoutDto("w1", "Treino A"))))
        override suspend fun createRoutine(studentId: String, name: String, objective: String) = error("not used")
        override suspend fun saveWorkoutBlocks(workoutId: String, blocks: List<BlockDto>) {
            sent += workoutId to blocks
        }
    }

    @Test
    fun listIsOfflineOnlyWhenTheGatewayCannotBeReached() {
        val maria = StudentDto("s1", "Maria", "active", 0.9)
        val gateway = Students(listOf(maria))
        val vm = StudentListViewModel(gateway)
        vm.load()
        ShadowLooper.idleMainLooper()
        assertEquals(StudentListUiState.Content(listOf(maria), offline = false), vm.state.value)
        // An IOException keeps the last loaded list and only marks it offline.
        gateway.next = IOException("sem rede")
        vm.load()
        ShadowLooper.idleMainLooper()
        assertEquals(StudentListUiState.Content(listOf(maria), offline = true), vm.state.value)
        // Any other exception replaces the content with Failure, carrying the exception's message.
        gateway.next = IllegalStateException("Erro 500")
        vm.load()
        ShadowLooper.idleMainLooper()
        assertEquals(StudentListUiState.Failure("Erro 500"), vm.state.value)

        // With no list ever loaded, an IOException gives Empty with offline set.
        val fresh = StudentListViewModel(Students(IOException()))
        fresh.load()
        ShadowLooper.idleMainLooper()
        assertEquals(StudentListUiState.Empty(offline = true), fresh.state.value)

        // A blank address reaches the gateway as null and still produces the link state.
        vm.invite("  ")
        ShadowLooper.idleMainLooper()
        assertNull(gateway.invitedWith)
        assertEquals(InviteUiState.Link("https://invite/t"), vm.invite.value)
    }

    @Test
    fun builderSendsNoTextThatIsNotANumber() {
        val gateway = Prescriptions()
        val vm = RoutineBuilderViewModel(gateway)
        vm.load("s1")
        ShadowLooper.idleMainLooper()
        vm.addBlock("bi")
        val block = vm.state.value.blocks.single().localId
        vm.addExercises(block, listOf(ExerciseDto("ex-1", "Supino", "Peito")))
        val exercise = vm.state.value.blocks.single().exercises.single().localId

        // fieldError names the block by its number counted from 1, and the rejected text in
        // quotes.
        vm.setBlockRounds(block, "x3")
        assertEquals("Bloco 1: rounds \"x3\" não é um número.", vm.state.value.fieldError)
        vm.setBlockRounds(block, "3")
        // "NaN" and "1e999" (infinite) parse as doubles but are no load either.
        for (load in listOf("abc", "NaN", "1e999")) {
            vm.setSetLoad(block, exercise, 0, load)
            assertEquals("Bloco 1, Supino, série 1: carga \"$load\" não é um número.", vm.state.value.fieldError)
            // Saving while any field is invalid must send nothing; the check after the loop
            // confirms no call reached the gateway.
            vm.save()
            ShadowLooper.idleMainLooper()
        }
        assertTrue(gateway.sent.isEmpty())

        // A comma is a decimal mark, blanks are sent as null.
        vm.setSetLoad(block, exercise, 0, "12,5")
        vm.setSetReps(block, exercise, 0, " 8 ")
        vm.setBlockRest(block, "")
        assertNull(vm.state.value.fieldError)
        vm.save()
        ShadowLooper.idleMainLooper()
        // restSeconds 60 is never set by this test, so it is the builder's default for a new set.
        // Block, exercise and set each get position 0 as the first of their kind.
        val set = PrescribedSetDto(position = 0, reps = 8, loadKg = 12.5, restSeconds = 60)
        val sent = BlockDto(kind = "bi", rounds = 3, restSeconds = null, position = 0, exercises = listOf(BlockExerciseDto(exerciseId = "ex-1", position = 0, prescribedSets = listOf(set))))
        assertEquals(listOf("w1" to listOf(sent)), gateway.sent)
        // A successful send sets saved in the state.
        assertTrue(vm.state.value.saved)
    }
}
