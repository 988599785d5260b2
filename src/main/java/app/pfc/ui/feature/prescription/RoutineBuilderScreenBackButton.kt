/*
 * Draws the routine builder's back arrow button, which hands taps to onBack and has a 48 dp
 * minimum height.
 */
package app.pfc.ui.feature.prescription

import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun RoutineBuilderScreenBackButton(onBack: () -> Unit) {
    // This has the same layout as ExercisePickerScreenBackButton, but the two are separate
    // functions, so a change to one does not carry over to the other.
    IconButton(
        onClick = onBack,
        modifier = Modifier.heightIn(min = 48.dp),
    ) {
        Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = "Voltar")
    }
}
