package app.pfc.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One training session. P/C/G grams are derived from the logged sets by
 * [app.pfc.data.SessionRepository]; measures stay 0 when none were taken.
 */
@Entity(tableName = "sessions")
data class SessionEntity(
    @PrimaryKey val id: String,
    val workoutName: String,
    val createdAt: Long,
    val description: String,
    val finishedAt: Long? = null,
    val borg: Int? = null,
    val pain: Boolean = false,
    val note: String = "",
    val proteinGrams: Double = 0.0,
    val carbGrams: Double = 0.0,
    val fatGrams: Double = 0.0,
    val measureWeightKg: Double = 0.0,
    val measureHeightCm: Int = 0,
    val measureAge: Int = 0,
)
