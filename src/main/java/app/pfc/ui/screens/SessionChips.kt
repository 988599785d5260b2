/*
 * Draws the header row of a session card: a timer icon and bold title on one side, and three
 * preset chips on the other that each start the rest timer with a fixed duration. It is a
 * ColumnScope extension, so it can only be called inside a Column.
 */
package app.pfc.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material.icons.Icons
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.pfc.service.RestTimerService

/**
 * Linha do cartão de sessão com o título "CRONÔMETRO" e os chips de
 * presets do rest timer (1'/1'30"/2').
 */
@Composable
internal fun ColumnScope.SessionChips(context: Context) {
    // SpaceBetween pushes the title group to the start and the chip group to the end.
    Row(
        Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            Icon(Icons.Filled.Timer, null, tint = MaterialTheme.colorScheme.secondary)
            Text("CRONÔMETRO", fontWeight = FontWeight.Black)
        }
        Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // Every chip passes selected = false, so none is ever highlighted. Each tap calls
            // start again with the same context, whether or not a timer is already running.
            FilterChip(selected = false, onClick = { RestTimerService.start(context, 60) }, label = { Text("1′") })
            // The values 60, 90 and 120 match the labels 1′, 1′30″ and 2′ when counted in seconds.
            FilterChip(selected = false, onClick = { RestTimerService.start(context, 90) }, label = { Text("1′30″") })
            FilterChip(selected = false, onClick = { RestTimerService.start(context, 120) }, label = { Text("2′") })
        }
    }
}
