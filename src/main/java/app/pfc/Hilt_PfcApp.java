/*
 * Holds the application's singleton component and injects the application into it once. The
 * manager is given a supplier that builds the component with the application as its context
 * module. onCreate injects before calling super.onCreate, and a flag stops a second injection.
 */
package app.pfc;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * What Hilt generates as the base of {@link PfcApp}: it builds the singleton component once and
 * injects the application before its own onCreate runs.
 */
public abstract class Hilt_PfcApp extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  /**
   * The manager calls this supplier when it first needs the component.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerPfcApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_PfcApp.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection comes first, so injected fields are ready before anything in super.onCreate uses
    // them.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((PfcApp_GeneratedInjector) generatedComponent()).injectPfcApp(UnsafeCasts.<PfcApp>unsafeCast(this));
    }
  }
}
