/*
 * Wraps DemoGatewayModules.providePrescriptionGateway as a Dagger Factory so the graph can request
 * a PrescriptionGateway; each get() calls the module method again.
 */
package app.pfc.demo;

import app.pfc.ui.feature.prescription.PrescriptionGateway;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DemoGatewayModules_ProvidePrescriptionGatewayFactory implements Factory<PrescriptionGateway> {
  @Override
  public PrescriptionGateway get() {
    return providePrescriptionGateway();
  }

  public static DemoGatewayModules_ProvidePrescriptionGatewayFactory create() {
    // Returns the shared holder instance, so create() never allocates.
    return InstanceHolder.INSTANCE;
  }

  public static PrescriptionGateway providePrescriptionGateway() {
    // A null from the module raises an exception here instead of reaching an injected field.
    return Preconditions.checkNotNullFromProvides(DemoGatewayModules.INSTANCE.providePrescriptionGateway());
  }

  private static final class InstanceHolder {
    private static final DemoGatewayModules_ProvidePrescriptionGatewayFactory INSTANCE = new DemoGatewayModules_ProvidePrescriptionGatewayFactory();
  }
}
