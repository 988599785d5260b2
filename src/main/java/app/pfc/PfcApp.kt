package app.pfc

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

/**
 * The application. Its Hilt base builds the singleton component (see PfcApp_HiltComponents).
 */
@HiltAndroidApp(Application::class)
class PfcApp : Hilt_PfcApp()
