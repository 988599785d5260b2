package app.pfc.data;

import android.content.Context;
import app.pfc.data.local.PfcDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds the database from the application context; the component keeps the one instance.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class Di_ProvideDatabaseFactory implements Factory<PfcDatabase> {
  private final Provider<Context> contextProvider;

  public Di_ProvideDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PfcDatabase get() {
    return provideDatabase(contextProvider.get());
  }

  public static Di_ProvideDatabaseFactory create(Provider<Context> contextProvider) {
    return new Di_ProvideDatabaseFactory(contextProvider);
  }

  public static PfcDatabase provideDatabase(Context context) {
    // Throws if the module returns null, so the database is never null.
    return Preconditions.checkNotNullFromProvides(Di.INSTANCE.provideDatabase(context));
  }
}
