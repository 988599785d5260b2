/*
 * Reads and writes the three tables of the local database. Flow queries emit again whenever their
 * table changes, so collectors follow edits; suspend queries run once. replaceItems runs the
 * delete and the insert in one transaction. Sessions come newest first by createdAt, and set logs
 * come in the order of their generated id.
 */
package app.pfc.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

/** Workouts, sessions and set logs of the student. */
@Dao
abstract class WorkoutDao {
    /**
     * Ordering by rowid keeps insertion order, so after replaceItems the list follows the order of
     * the new items.
     */
    @Query("SELECT * FROM workout_items ORDER BY rowid")
    abstract fun workout(): Flow<List<WorkoutItemEntity>>

    @Query("SELECT COUNT(*) FROM workout_items")
    abstract suspend fun countItems(): Int

    /**
     * The default conflict strategy aborts on a duplicate id, which is why replaceItems deletes
     * the rows first.
     */
    @Insert
    abstract suspend fun insertItems(items: List<WorkoutItemEntity>)

    @Update
    abstract suspend fun updateItems(items: List<WorkoutItemEntity>)

    @Query("DELETE FROM workout_items")
    abstract suspend fun deleteItems()

    /** Swaps the whole workout list in one transaction, so readers never see it empty. */
    @Transaction
    open suspend fun replaceItems(items: List<WorkoutItemEntity>) {
        // The delete must come first, or any reused id would clash with the insert.
        deleteItems()
        insertItems(items)
    }

    @Query("SELECT * FROM sessions ORDER BY createdAt DESC")
    abstract fun sessions(): Flow<List<SessionEntity>>

    @Query("SELECT * FROM sessions WHERE finishedAt IS NOT NULL ORDER BY createdAt DESC")
    abstract fun finishedSessions(): Flow<List<SessionEntity>>

    /**
     * Returns null when no session has that id.
     */
    @Query("SELECT * FROM sessions WHERE id = :id")
    abstract suspend fun session(id: String): SessionEntity?

    @Insert
    abstract suspend fun insertSession(session: SessionEntity)

    @Update
    abstract suspend fun updateSession(session: SessionEntity)

    @Query("SELECT * FROM set_logs WHERE sessionId = :sessionId ORDER BY id")
    abstract fun sets(sessionId: String): Flow<List<SetLogEntity>>

    /**
     * A one-shot read of the same rows as sets(), for use when a session is finished.
     */
    @Query("SELECT * FROM set_logs WHERE sessionId = :sessionId ORDER BY id")
    abstract suspend fun setsOnce(sessionId: String): List<SetLogEntity>

    @Insert
    abstract suspend fun insertSet(set: SetLogEntity)
}
