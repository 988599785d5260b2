package app.pfc.ui.feature.anamnesis

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** One anamnesis question; [key] is its key in the answers map, [parq] marks a PAR-Q item. */
data class AnamnesisQuestion(val key: String, val text: String, val parq: Boolean)

sealed interface AnamnesisUiState {
    /** The anamnesis is being created. */
    data object Loading : AnamnesisUiState

    /** Sending the answers failed; retry sends them again. */
    data class Error(val message: String) : AnamnesisUiState

    /** The anamnesis could not be created; reload starts again. */
    data object Failure : AnamnesisUiState

    /**
     * The question at [step]. [canAdvance] is true when it is answered and nothing is being saved;
     * [error] is a failed send, shown with the answers kept.
     */
    data class Flow(
        val step: Int,
        val question: AnamnesisQuestion,
        val answers: Map<String, String>,
        val canAdvance: Boolean,
        val error: String?,
        val observations: String,
        val saving: Boolean,
    ) : AnamnesisUiState

    /** Answers sent; [parqPositive] when any PAR-Q answer is "sim". */
    data class Done(val parqPositive: Boolean) : AnamnesisUiState
}

/** "Enviar" on the last question, "Próxima" before it, "Enviando..." while saving. */
@Composable
fun NextButtonLabel(state: AnamnesisUiState.Flow) {
    Text(
        when {
            state.saving -> "Enviando..."
            state.step == anamnesisQuestions.lastIndex -> "Enviar"
            else -> "Próxima"
        },
    )
}
