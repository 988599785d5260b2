/*
 * Provides the Room database, built once per singleton component from the application context as
 * "pfc.db", and the workout DAO read from it each time one is requested.
 */
package app.pfc.data

import android.content.Context
import androidx.room.Room
import app.pfc.data.local.PfcDatabase
import app.pfc.data.local.WorkoutDao
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

/** What `@Inject` constructors can't build: the local database and its DAO. */
@Module
object Di {

    @Provides @Singleton
    fun provideDatabase(@ApplicationContext context: Context): PfcDatabase =
        Room.databaseBuilder(context, PfcDatabase::class.java, "pfc.db").build()

    @Provides
    fun provideWorkoutDao(database: PfcDatabase): WorkoutDao = database.workoutDao()
}
