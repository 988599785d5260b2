package app.pfc.ui.screens

import androidx.lifecycle.ViewModel
import app.pfc.data.CoachPulseState
import app.pfc.data.SharedDemoBridge
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

/** The student's progress: coach feedback, PAR-Q status and avatar. */
class StudentProgressViewModel @Inject constructor() : ViewModel() {

    val pulse: StateFlow<CoachPulseState> = SharedDemoBridge.pulse

    /** Writes the coach's reply to the student's last feedback, as the trainer would. */
    fun simulateCoachResponse() {
        val p = pulse.value
        val reply = when {
            p.lastStudentPain ->
                "Vi seu relato de dor (${p.lastStudentPainComment ?: "sem detalhes"}). Reduza a carga em 10% e troque o agachamento por leg press até melhorar."
            p.lastStudentBorg >= 9 ->
                "Borg ${p.lastStudentBorg}/10 é esforço alto: mantenha as cargas e descanse 2 minutos entre as séries."
            else ->
                "Ótimo controle (Borg ${p.lastStudentBorg}/10)! No próximo treino suba 2,5 kg nos exercícios principais."
        }
        SharedDemoBridge.recordCoachReply(reply)
    }

    /** PAR-Q answers by question key, true for "Sim": any "Sim" asks for medical clearance. */
    fun submitParq(answers: Map<String, Boolean>) {
        val yes = answers.count { it.value }
        SharedDemoBridge.recordParqStatus(
            if (yes == 0) "PAR-Q sem restrições: apto para treinar."
            else "⚠ PAR-Q com $yes resposta(s) \"Sim\": procure liberação médica antes de treinar.",
        )
    }
}
