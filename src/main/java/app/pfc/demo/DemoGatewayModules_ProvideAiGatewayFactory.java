/*
 * Supplies the AiGateway binding from DemoGatewayModules to Dagger, routing each get() through a
 * static provide method that rejects a null result.
 */
package app.pfc.demo;

import app.pfc.ui.feature.ai.AiGateway;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DemoGatewayModules_ProvideAiGatewayFactory implements Factory<AiGateway> {
  @Override
  public AiGateway get() {
    return provideAiGateway();
  }

  public static DemoGatewayModules_ProvideAiGatewayFactory create() {
    // A single stateless instance, created on first use when InstanceHolder loads.
    return InstanceHolder.INSTANCE;
  }

  public static AiGateway provideAiGateway() {
    // checkNotNullFromProvides throws if the module returns null.
    return Preconditions.checkNotNullFromProvides(DemoGatewayModules.INSTANCE.provideAiGateway());
  }

  private static final class InstanceHolder {
    private static final DemoGatewayModules_ProvideAiGatewayFactory INSTANCE = new DemoGatewayModules_ProvideAiGatewayFactory();
  }
}
