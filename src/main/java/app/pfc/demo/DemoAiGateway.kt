/*
 * Produces canned AI responses for the demo from fixed rules, with no network calls. reviewStudent
 * reads the shared pulse state and two hard-coded student ids to set safety flags, scores and
 * per-exercise advice. prescribeDraft builds a workout draft from DemoStore.exercises. When the
 * request sets apply, it also stores a RoutineDto in DemoStore.routinesByStudent and tells
 * SharedDemoBridge about the new routine. So a prescribe call with apply set changes the state
 * that later DemoStore readers see.
 */
package app.pfc.demo

import app.pfc.data.SharedDemoBridge
import app.pfc.data.remote.AiDraftBlockDto
import app.pfc.data.remote.AiDraftExerciseDto
import app.pfc.data.remote.AiDraftSetDto
import app.pfc.data.remote.AiDraftWorkoutDto
import app.pfc.data.remote.AiPrescribeRequestDto
import app.pfc.data.remote.AiPrescribeResponseDto
import app.pfc.data.remote.AiReviewResponseDto
import app.pfc.data.remote.AiRoutineDraftDto
import app.pfc.data.remote.AiSafetyFlagsDto
import app.pfc.data.remote.AiSuggestionDto
import app.pfc.data.remote.RoutineDto
import app.pfc.data.remote.WorkoutDto
import app.pfc.ui.feature.ai.AiGateway
import java.util.UUID
import kotlinx.coroutines.delay

/**
 * Implementação mock de [AiGateway] para apresentação.
 *
 * Retorna a review e o draft pré-configurados para o cenário demo de dor
 * relatada.
 */
class DemoAiGateway : AiGateway {

    /**
     * Always returns two suggestions. The squat flips to reduce-or-swap whenever pain is flagged,
     * and its hint quotes the pain text. The trainer-alert score is 0.94 with pain and 0.14
     * without. sessionLimit does not affect the result.
     */
    override suspend fun reviewStudent(
        studentId: String,
        sessionLimit: Int,
    ): AiReviewResponseDto {
        // Suspends 450 ms before building the result, so callers wait as they would for a remote
        // call.
        delay(450)
        // A single read of the pulse value means every field below comes from the same snapshot,
        // taken at call time.
        val pulse = SharedDemoBridge.pulse.value
        // The two fixed ids count as reporting pain even when the pulse says otherwise, so their
        // reviews always carry pain flags and a high alert score.
        val demoPain = pulse.lastStudentPain || studentId == "stu-joao" || studentId == "stu-lucas"
        // A stored comment wins and is passed on even when demoPain is false. Without one, the
        // default knee text appears only when demoPain is true, and otherwise the value is null.
        val painText = pulse.lastStudentPainComment ?: if (demoPain) "leve desconforto no joelho esquerdo" else null

        // Bench press progresses only when Borg is 7 or less and no pain is reported: Borg 6 gives
        // "progredir_carga" with "Borg 6/10", Borg 8 gives "manter". The regenerate-routine
        // score jumps to 0.81 at Borg 9 or for "stu-lucas".
        return AiReviewResponseDto(
            studentId = studentId,
            safetyFlags = AiSafetyFlagsDto(
                parqPositive = studentId == "stu-lucas",
                painReported = demoPain,
                lastPainComment = painText,
            ),
            alertTrainerScore = if (demoPain) 0.94 else 0.14,
            regenerateRoutineScore = if (pulse.lastStudentBorg >= 9 || studentId == "stu-lucas") 0.81 else 0.24,
            suggestions = listOf(
                AiSuggestionDto(
                    exerciseId = "ex-supino",
                    exerciseName = "Supino reto com barra",
                    decision = if (pulse.lastStudentBorg <= 7 && !demoPain) "progredir_carga" else "manter",
                    confidence = 0.89,
                    hint = if (pulse.lastStudentBorg <= 7 && !demoPain) {
                        "Sugerir +2,5 kg ou +1 a 2 repetições (Borg ${pulse.lastStudentBorg}/10)"
                    } else {
                        "Manter carga atual e monitorar recuperação"
                    },
                ),
                AiSuggestionDto(
                    exerciseId = "ex-agachamento",
                    exerciseName = "Agachamento livre",
                    decision = if (demoPain) "reduzir_ou_trocar" else "manter",
                    confidence = 0.91,
                    hint = if (demoPain) {
                        "Reduzir carga em 10% ou trocar por Leg press 45° (${painText ?: "dor relatada"})"
                    } else {
                        "Manter carga e consolidar técnica"
                    },
                ),
            ),
            model = "clef:27b (demo offline)",
        )
    }

    /**
     * Builds one straight-set workout per day, each with up to three exercises. The response
     * echoes apply, and routineId is non-null only when the draft was persisted.
     */
    override suspend fun prescribeDraft(
        studentId: String,
        request: AiPrescribeRequestDto,
    ): AiPrescribeResponseDto {
        // Suspends 600 ms to mimic a slower remote prescription call.
        delay(600)

        // Caps the day count to the five labels. For example, 7 days gives A to E, and 0 or a
        // negative value gives just A.
        val labels = listOf("A", "B", "C", "D", "E").take(request.daysPerWeek.coerceIn(1, 5))

        // The drop offset is (idx*2)%6, so idx 0 to 4 start at 0, 2, 4, 0, 2. Weekday is
        // 1+(idx*2)%7, giving 1, 3, 5, 7, 2. If DemoStore.exercises holds fewer items than the
        // offset plus three, a workout gets fewer exercises.
        val workouts = labels.mapIndexed { idx, letter ->
            val ex = DemoStore.exercises.drop(idx * 2 % 6).take(3)
            AiDraftWorkoutDto(
                label = letter,
                weekday = 1 + idx * 2 % 7,
                blocks = listOf(
                    AiDraftBlockDto(
                        kind = "straight",
                        restSeconds = 90,
                        exercises = ex.map { e ->
                            AiDraftExerciseDto(
                                exerciseId = e.id,
                                rationale = "Execução controlada · ${e.name}",
                                sets = List(3) {
                                    // Every exercise gets three identical sets: 10 to 12 reps, 20
                                    // kg, 90 s rest, RPE 8.
                                    AiDraftSetDto(
                                        reps = 10,
                                        repsMax = 12,
                                        loadKg = 20.0,
                                        restSeconds = 90,
                                        rpeTarget = 8.0,
                                    )
                                },
                            )
                        },
                    ),
                ),
            )
        }

        // A missing goal falls back to "Hipertrofia" in both name and objective. For example,
        // three days with level "x" gives "Hipertrofia ABC (x)".
        val draft = AiRoutineDraftDto(
            routineName = "${request.goal ?: "Hipertrofia"} ${labels.joinToString("")} (${request.level})",
            objective = request.goal ?: "Hipertrofia",
            workouts = workouts,
        )

        // Stays null unless apply is set, which is how the response signals that nothing was
        // stored.
        var persistedId: String? = null
        if (request.apply) {
            // The id is "rot-ai-" plus the first six characters of a random UUID.
            persistedId = "rot-ai-${UUID.randomUUID().toString().take(6)}"

            // Adicionar ao banco fictício se aprovado
            DemoStore.routinesByStudent.getOrPut(studentId) { mutableListOf() }
                .add(
                    RoutineDto(
                        id = persistedId,
                        name = draft.routineName,
                        objective = draft.objective,
                        workouts = workouts.mapIndexed { index, wDraft ->
                            WorkoutDto(
                                id = "wk-ai-$index",
                                label = "Treino ${wDraft.label}",
                                weekday = wDraft.weekday,
                                position = index,
                            )
                        },
                    ),
                )

            // Registrar aviso para o aluno
            SharedDemoBridge.recordCoachAiReviewOrUpdate(
                studentReportComment = "Nova ficha \"${draft.routineName}\" enviada pelo seu Personal!",
                aiReview = draft,
            )
        }

        // Safety flags use AiSafetyFlagsDto defaults here rather than the review's pain logic, and
        // fallbackUsed is always false.
        return AiPrescribeResponseDto(
            studentId = studentId,
            applied = request.apply,
            routineId = persistedId,
            safetyFlags = AiSafetyFlagsDto(),
            draft = draft,
            model = "mimo-v2.6-flash (demo offline)",
            fallbackUsed = false,
        )
    }
}
