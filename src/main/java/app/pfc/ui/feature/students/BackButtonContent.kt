package app.pfc.ui.feature.students

import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class BackButtonContent(private val onBack: () -> Unit) {
    @Composable
    operator fun invoke() {
        // The 48 dp minimum height keeps the tap target usable. The icon is the detail screen's
        // back arrow.
        IconButton(
            onClick = onBack,
            modifier = Modifier.heightIn(min = 48.dp),
            content = ComposableSingletonsStudentDetailScreenKt.backIcon
        )
    }
}
