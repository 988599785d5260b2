package app.pfc.ui.feature.prescription

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Text styles of the prescription screens. */
object PFCType {
    val Figure = TextStyle(fontSize = 28.sp, fontWeight = FontWeight.Black)
    val CardTitle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold)
    val Caption = TextStyle(fontSize = 12.sp)
}

/** Spacing steps of the prescription screens. */
object PFCSpacing {
    val S12 = 12.dp
    val S20 = 20.dp
    val S28 = 28.dp
}
