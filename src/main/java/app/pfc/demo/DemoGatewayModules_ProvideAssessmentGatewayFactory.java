/*
 * Hands the AssessmentGateway from DemoGatewayModules to Dagger; the instance get() and the static
 * provideAssessmentGateway both end in the same null-checked module call.
 */
package app.pfc.demo;

import app.pfc.ui.feature.assessment.AssessmentGateway;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DemoGatewayModules_ProvideAssessmentGatewayFactory implements Factory<AssessmentGateway> {
  @Override
  public AssessmentGateway get() {
    return provideAssessmentGateway();
  }

  public static DemoGatewayModules_ProvideAssessmentGatewayFactory create() {
    // The factory holds no state, so the single instance in InstanceHolder serves every caller,
    // and the JVM initializes it lazily and only once.
    return InstanceHolder.INSTANCE;
  }

  public static AssessmentGateway provideAssessmentGateway() {
    return Preconditions.checkNotNullFromProvides(DemoGatewayModules.INSTANCE.provideAssessmentGateway());
  }

  private static final class InstanceHolder {
    private static final DemoGatewayModules_ProvideAssessmentGatewayFactory INSTANCE = new DemoGatewayModules_ProvideAssessmentGatewayFactory();
  }
}
