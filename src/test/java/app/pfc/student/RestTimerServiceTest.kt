/*
 * Tests the rest timer foreground service under Robolectric, both by building the service directly
 * and through its start and stop helpers. The main looper's clock is moved forward with idleFor,
 * so the service's posted countdown ticks run. The test then reads the text of the newest
 * notification. It covers the countdown, extra time sent with ACTION_ADD, the service stopping
 * itself at zero, silence after destroy, and an add that arrives with no countdown running.
 */
package app.pfc.student

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.pfc.service.RestTimerService
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Issue 3, job 4: the rest timer counts down in its notification, takes +30 s and stops. */
@RunWith(AndroidJUnit4::class)
class RestTimerServiceTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    /**
     * EXTRA_TEXT holds the countdown line, such as "Faltam 0:03".
     */
    private fun Notification.text() = extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    private fun notifications() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    /** The countdown as the notification shows it now. */
    private fun shown() = notifications().last().text()

    /**
     * Moves the main looper forward by the given seconds and runs every tick posted within that
     * time.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun countsDownTakesExtraTimeAndEndsByItself() {
        // Starts a 3 s countdown; the foreground notification shows 0:03 before any time has
        // passed.
        val controller = Robolectric.buildService(RestTimerService::class.java, Intent().putExtra("seconds", 3)).create().startCommand(0, 1)
        val service = shadowOf(controller.get())
        assertEquals("Faltam 0:03", service.lastForegroundNotification.text())
        idle(1)
        assertEquals("Faltam 0:02", shown())

        // The same running service receives ACTION_ADD with 30 seconds: 2 s left plus 30 gives 32,
        // shown as 0:32.
        controller.withIntent(Intent().setAction(RestTimerService.ACTION_ADD).putExtra("seconds", 30)).startCommand(0, 2)
        assertEquals("Faltam 0:32", service.lastForegroundNotification.text())
        // After 31 more seconds, 1 s remains and the service is still running; one more second
        // makes it stop itself.
        idle(31)
        assertEquals("Faltam 0:01", shown())
        assertFalse(service.isStoppedBySelf)
        idle(1)
        assertTrue(service.isStoppedBySelf)
    }

    @Test
    fun stopEndsTheCountdownAndAddWithoutOneStartsNothing() {
        val timer = ComponentName(context, RestTimerService::class.java)
        RestTimerService.start(context, 90, "Descanso 1′30″")
        // start only sends an intent. The shadow context records that intent, with the seconds as
        // an int extra.
        val started = shadowOf(context).nextStartedService
        assertEquals(timer, started.component)
        assertEquals(90, started.getIntExtra("seconds", 0))
        RestTimerService.stop(context)
        assertEquals(timer, shadowOf(context).nextStoppedService.component)

        // A service built from the intent that start sent shows the given label as its
        // notification title.
        val running = Robolectric.buildService(RestTimerService::class.java, started).create().startCommand(0, 1)
        assertEquals("Descanso 1′30″", running.get().let { shadowOf(it).lastForegroundNotification.extras.getString(Notification.EXTRA_TITLE) })
        idle(1)
        // After destroy, 100 more seconds change no notification text, so no tick is left running.
        running.destroy()
        val texts = notifications().map { it.text() }
        idle(100)
        assertEquals(texts, notifications().map { it.text() })

        // An add with no countdown running makes the service stop itself instead of starting a 30
        // s countdown.
        val idleAdd = Robolectric.buildService(RestTimerService::class.java, Intent().setAction(RestTimerService.ACTION_ADD).putExtra("seconds", 30))
            .create().startCommand(0, 1)
        assertTrue(shadowOf(idleAdd.get()).isStoppedBySelf)
    }
}
