/*
 * Provides the StudentGateway binding for the graph from DemoGatewayModules.INSTANCE, with a null
 * check on every result.
 */
package app.pfc.demo;

import app.pfc.ui.feature.students.StudentGateway;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DemoGatewayModules_ProvideStudentGatewayFactory implements Factory<StudentGateway> {
  @Override
  public StudentGateway get() {
    // Delegates to the static method so Dagger can also call the provision without a factory
    // instance.
    return provideStudentGateway();
  }

  public static DemoGatewayModules_ProvideStudentGatewayFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StudentGateway provideStudentGateway() {
    return Preconditions.checkNotNullFromProvides(DemoGatewayModules.INSTANCE.provideStudentGateway());
  }

  private static final class InstanceHolder {
    /**
     * The JVM creates this lazily, when InstanceHolder is first touched by create().
     */
    private static final DemoGatewayModules_ProvideStudentGatewayFactory INSTANCE = new DemoGatewayModules_ProvideStudentGatewayFactory();
  }
}
