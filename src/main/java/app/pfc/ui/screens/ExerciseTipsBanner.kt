package app.pfc.ui.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.pfc.demo.DemoStore

/** Self-correction cue per muscle group of the catalogue. */
private val tipsByGroup = mapOf(
    "Peito" to "Escápulas encaixadas e pés firmes no chão.",
    "Costas" to "Puxe com os cotovelos, sem balançar o tronco.",
    "Pernas" to "Joelhos na linha dos pés e coluna neutra.",
    "Posteriores" to "Quadril para trás e barra perto das pernas.",
    "Ombros" to "Não eleve os ombros; abdômen contraído.",
    "Bíceps" to "Cotovelos parados ao lado do corpo.",
    "Tríceps" to "Só o antebraço se move; estenda por completo.",
    "Core" to "Quadril alinhado e respiração contínua.",
)

/** Shows the cue of the catalogue exercise [exerciseId]; nothing for exercises without one. */
@Composable
fun ExerciseTipsBanner(exerciseId: String) {
    val group = DemoStore.exercises.firstOrNull { it.id == exerciseId }?.muscleGroup
    val tip = tipsByGroup[group] ?: return
    Text("💡 $tip", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.secondary)
}
