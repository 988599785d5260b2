package app.pfc.data;

import app.pfc.data.local.PfcDatabase;
import app.pfc.data.local.WorkoutDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Reads the DAO from the database the provider gives.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class Di_ProvideWorkoutDaoFactory implements Factory<WorkoutDao> {
  private final Provider<PfcDatabase> databaseProvider;

  public Di_ProvideWorkoutDaoFactory(Provider<PfcDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public WorkoutDao get() {
    return provideWorkoutDao(databaseProvider.get());
  }

  public static Di_ProvideWorkoutDaoFactory create(Provider<PfcDatabase> databaseProvider) {
    return new Di_ProvideWorkoutDaoFactory(databaseProvider);
  }

  public static WorkoutDao provideWorkoutDao(PfcDatabase database) {
    // Throws if the module returns null, so the DAO is never null.
    return Preconditions.checkNotNullFromProvides(Di.INSTANCE.provideWorkoutDao(database));
  }
}
