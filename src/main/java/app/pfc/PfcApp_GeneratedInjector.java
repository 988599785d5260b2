package app.pfc;

import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Members injection of {@link PfcApp}, implemented by the singleton component.
 */
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface PfcApp_GeneratedInjector {
  void injectPfcApp(PfcApp pfcApp);
}
