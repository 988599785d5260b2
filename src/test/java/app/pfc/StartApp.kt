package app.pfc

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLooper

/**
 * The README's start: Robolectric starts PfcApp and MainActivity, lets the splash end and writes
 * what the screen shows as a PNG (`-Dpfc.screen=<path>`, default target/screen.png). With
 * `-Dpfc.role=trainer|student` the app opens signed in on that side.
 */
@RunWith(AndroidJUnit4::class)
class StartApp {
    @get:Rule
    val app = AppRule(System.getProperty("pfc.role")?.takeIf { it.isNotBlank() })

    @Test
    fun start() {
        // The splash, then a moment for the first loads (the demo gateways, the local database).
        app.compose.mainClock.advanceTimeBy(4_000)
        repeat(20) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
            app.compose.waitForIdle()
        }
        val view = app.compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val out = File(System.getProperty("pfc.screen")?.takeIf { it.isNotBlank() } ?: "target/screen.png").absoluteFile
        out.parentFile?.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("PFC screen written to $out")
    }
}
