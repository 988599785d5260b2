package app.pfc.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

/** The student's SQLite database on the device. */
@Database(
    entities = [WorkoutItemEntity::class, SessionEntity::class, SetLogEntity::class],
    version = 1,
    exportSchema = false,
)
abstract class PfcDatabase : RoomDatabase() {
    abstract fun workoutDao(): WorkoutDao
}
