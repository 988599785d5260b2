package app.pfc.data

/**
 * What passes between trainer and student in the demo. With no feedback yet, Borg 6 and no pain
 * let the AI review of the student suggest a load progression.
 */
data class CoachPulseState(
    val available: Boolean = false,
    val title: String = "Personal",
    val message: String = "Seu Personal acompanha cada treino que você registra.",
    val coachUpdatedAtLabel: String = "sem atualização",
    val coachReplyMessage: String = "Seu Personal ainda não respondeu.",
    val lastStudentFeedbackSummary: String = "nenhum feedback enviado",
    val parqStatusLabel: String = "PAR-Q pendente: responda o questionário de prontidão.",
    val lastStudentPain: Boolean = false,
    val lastStudentPainComment: String? = null,
    val lastStudentBorg: Int = 6,
)
