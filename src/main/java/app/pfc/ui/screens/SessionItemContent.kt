/*
 * Renders one exercise card inside a session column: a header with name, muscle group and
 * progress, steppers for load and reps, RPE chips, and a button that logs the next set. It keeps
 * no state of its own. The caller passes in the current values and snapshot maps keyed by the item
 * id, and each control writes its new value into those maps, so the caller recomposes this card
 * with the updated values. Logging a set updates the view model first, then the done map.
 */
package app.pfc.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.pfc.data.local.WorkoutItemEntity
import app.pfc.ui.feature.common.ExerciseVideoBadgeButton
import app.pfc.ui.theme.NeoBadge
import app.pfc.ui.theme.NeoButton

/**
 * count is the number of sets already logged for this item, so the next set is always count + 1.
 * The buttons start from currentReps, currentLoad and currentRpe rather than reading the maps, so
 * the caller must derive these values from the maps for edits to appear.
 */
@Composable
internal fun ColumnScope.SessionItemContent(
    count: Int,
    item: WorkoutItemEntity,
    viewModel: SessionViewModel,
    sessionId: String,
    currentReps: Int,
    currentLoad: Double,
    currentRpe: Double,
    context: Context,
    finishedAll: Boolean,
    videoItem: MutableState<WorkoutItemEntity?>,
    swapTarget: MutableState<WorkoutItemEntity?>,
    loadInput: SnapshotStateMap<String, Double>,
    repsInput: SnapshotStateMap<String, Int>,
    rpeInput: SnapshotStateMap<String, Double>,
    done: SnapshotStateMap<String, Int>,
) {
    // Cabeçalho: nome do exercício
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.weight(1f)
        ) {
            Text(
                text = item.exerciseName,
                style = MaterialTheme.typography.titleMedium
            )
            // Progress reads as sets done over sets planned: with 2 done of 4 it shows "2/4
            // séries".
            Text(
                text = "${item.muscleGroup} · $count/${item.baseSets} séries",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        // Badge + Trocar
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The video and swap actions only assign this item to a state the caller holds;
            // whatever observes those states opens the matching view.
            ExerciseVideoBadgeButton(
                onClick = { videoItem.value = item },
                showLabel = true
            )
            TextButton(
                onClick = { swapTarget.value = item }
            ) {
                Text(
                    text = "Trocar",
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.secondary
                )
            }
        }
    }

    // Carga: diminuir / valor atual / aumentar
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                text = "Carga:",
                style = MaterialTheme.typography.labelMedium
            )
            // Subtracts 2.5 kg and clamps at zero, so from 1.0 kg the result is 0.0 rather than
            // -1.5.
            TextButton(
                onClick = {
                    loadInput[item.id] = (currentLoad - 2.5).coerceAtLeast(0.0)
                }
            ) {
                Text("−")
            }
            // The Double is shown as it is, so 20.0 displays as "20.0kg".
            NeoBadge(
                "${currentLoad}kg",
                MaterialTheme.colorScheme.secondary
            )
            // Adds 2.5 kg with no upper bound.
            TextButton(
                onClick = {
                    loadInput[item.id] = currentLoad + 2.5
                }
            ) {
                Text("+")
            }
        }
    }

    // Reps e RPE
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                text = "Reps:",
                style = MaterialTheme.typography.labelMedium
            )
            // Reps never go below 1: pressing minus at 1 writes 1 again. The plus button has no
            // cap.
            TextButton(
                onClick = {
                    repsInput[item.id] = (currentReps - 1).coerceAtLeast(1)
                }
            ) {
                Text("−")
            }
            NeoBadge(
                currentReps.toString(),
                MaterialTheme.colorScheme.primary
            )
            TextButton(
                onClick = {
                    repsInput[item.id] = currentReps + 1
                }
            ) {
                Text("+")
            }
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // Only RPE 7 to 10 is offered. A chip is highlighted when its value equals currentRpe
            // exactly, so an RPE outside this list leaves no chip selected. Labels drop the
            // decimal, so 8.0 shows as "8".
            listOf(7.0, 8.0, 9.0, 10.0).forEach { rpe ->
                FilterChip(
                    selected = currentRpe == rpe,
                    onClick = { rpeInput[item.id] = rpe },
                    label = { Text(rpe.toInt().toString()) }
                )
            }
        }
    }

    // Registra a série atual; desabilitado quando todas as séries foram feitas
    NeoButton(
        onClick = {
            viewModel.logSet(sessionId, item, count + 1, currentReps, currentLoad, currentRpe)
            done[item.id] = count + 1
            Toast.makeText(context, "Série ${count + 1} registrada", Toast.LENGTH_SHORT).show()
        },
        enabled = !finishedAll,
        containerColor = if (finishedAll) {
            // Once the caller reports all sets finished, the button is disabled and uses the muted
            // surface color.
            MaterialTheme.colorScheme.surfaceVariant
        } else {
            MaterialTheme.colorScheme.primary
        }
    ) {
        // A click passes set number count + 1 with the current reps, load and RPE to logSet,
        // stores count + 1 in done so the next composition gets the advanced count, and shows a
        // short toast. With 2 of 4 done, the label reads "Concluir série 3/4".
        Text(
            if (finishedAll) "Exercício concluído"
            else "Concluir série ${count + 1}/${item.baseSets}"
        )
    }
}
