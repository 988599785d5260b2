/*
 * Binds each feature gateway interface to its demo implementation for Dagger. Because of
 * @Singleton, the graph that installs this module reuses one instance per gateway.
 */
package app.pfc.demo

import app.pfc.ui.feature.ai.AiGateway
import app.pfc.ui.feature.assessment.AssessmentGateway
import app.pfc.ui.feature.prescription.PrescriptionGateway
import app.pfc.ui.feature.students.StudentGateway
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
object DemoGatewayModules {

    /**
     * Any screen injecting StudentGateway gets the demo version while this module is installed.
     */
    @Provides @Singleton
    fun provideStudentGateway(): StudentGateway = DemoStudentGateway()

    @Provides @Singleton
    fun provideAssessmentGateway(): AssessmentGateway = DemoAssessmentGateway()

    @Provides @Singleton
    fun providePrescriptionGateway(): PrescriptionGateway = DemoPrescriptionGateway()

    /**
     * Gives one shared DemoAiGateway instance per component.
     */
    @Provides @Singleton
    fun provideAiGateway(): AiGateway = DemoAiGateway()
}
