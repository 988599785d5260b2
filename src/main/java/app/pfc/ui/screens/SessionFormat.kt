package app.pfc.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** One warm-up set: [percent] of the working load for [reps] reps. */
data class WarmupSet(val percent: Int, val reps: Int, val weightKg: Double)

/**
 * Warm-up ramp before an intensity technique: 50 % × 8, 70 % × 5 and 85 % × 3 of [weightKg].
 * Null when there is no technique or no load to ramp up to.
 */
@Composable
fun rememberWarmupSets(weightKg: Double, technique: String): List<WarmupSet>? = remember(weightKg, technique) {
    if (weightKg <= 0 || technique.isBlank() || technique == "Nenhuma") null
    else listOf(50 to 8, 70 to 5, 85 to 3).map { (percent, reps) -> WarmupSet(percent, reps, weightKg * percent / 100) }
}

/** Rest time in the chips' form: 90 → "1′30″", 60 → "1′", 45 → "45″". */
fun prettyRestForm(seconds: Int): String {
    val min = seconds / 60
    val sec = seconds % 60
    return when {
        min == 0 -> "$sec″"
        sec == 0 -> "$min′"
        else -> "$min′$sec″"
    }
}
