package app.pfc.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One logged set; for cardio items [reps] holds seconds. */
@Entity(tableName = "set_logs")
data class SetLogEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val sessionId: String,
    val workoutItemId: String,
    val setNumber: Int,
    val reps: Int,
    val loadKg: Double,
    val rpe: Double?,
    val createdAt: Long,
)
