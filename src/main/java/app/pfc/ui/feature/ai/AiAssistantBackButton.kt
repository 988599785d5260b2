/*
 * Renders a back-arrow icon button that hands each tap to the caller's onBack lambda, with a 48dp
 * minimum height and a localized accessibility label taken from the anamnesis resource bundle.
 */
package app.pfc.ui.feature.ai

import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.pfc.ui.feature.anamnesis.Res
import org.jetbrains.compose.resources.stringResource

/** Back button; calls [onBack]. */
@Composable
fun AiAssistantBackButton(onBack: () -> Unit) {
    // heightIn sets only a 48dp floor, so a taller parent can still stretch the button, but it
    // never shrinks below a usable touch target.
    IconButton(
        onClick = onBack,
        modifier = Modifier.heightIn(min = 48.dp),
    ) {
        // The description is resolved from common_back on each composition, so screen readers
        // announce the localized label.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(Res.string.common_back),
        )
    }
}
