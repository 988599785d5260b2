/*
 * Shows a back-arrow icon button that passes every tap straight to the caller's onBack callback
 * and keeps no state of its own.
 */
package app.pfc.ui.feature.assessment

import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun AssessmentBackButton(onBack: () -> Unit) {
    IconButton(
        onClick = onBack,
        modifier = Modifier
            .heightIn(min = 48.dp)
    ) {
        Icon(Icons.Default.ArrowBack, contentDescription = "")
    }
}
