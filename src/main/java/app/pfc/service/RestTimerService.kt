/*
 * Runs one countdown per service instance on the main thread. onStartCommand sets remaining from
 * the intent and posts tick one second later. tick decrements the count, redraws the notification
 * and reposts itself until the count reaches zero, then stopSelf ends the service. The companion's
 * start, add and stop are the entry points: add changes remaining in the running instance, and
 * onDestroy cancels the pending tick so no callback outlives the service.
 */
package app.pfc.service

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

/**
 * Rest timer between sets: a foreground service that counts down in a notification, takes extra
 * time with [add] and ends by itself at zero or with [stop]. A start intent carries the duration
 * in the int extra "seconds".
 */
class RestTimerService : Service() {
    /**
     * Main-looper handler, so tick and onStartCommand run on the same thread and share remaining
     * without locking.
     */
    private val handler = Handler(Looper.getMainLooper())

    /** Seconds left; 0 while no countdown runs. */
    private var remaining = 0
    /**
     * Notification title; only a start intent replaces it, and an add keeps it.
     */
    private var label = DEFAULT_LABEL

    /**
     * Example: started with 2, the notification shows 0:02; the first run makes it 1, shows 0:01
     * and reposts; the second run reaches 0 and calls stopSelf.
     */
    private val tick = object : Runnable {
        override fun run() {
            remaining--
            if (remaining <= 0) {
                stopSelf()
            } else {
                NotificationManagerCompat.from(this@RestTimerService).notify(NOTIFICATION_ID, notification())
                handler.postDelayed(this, 1000)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Low importance keeps the once-a-second notification updates silent.
        NotificationManagerCompat.from(this).createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName("Descanso entre séries")
                .build(),
        )
    }

    /**
     * Started only through intents; binding is not supported.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Example: with 45 left, add(context, 15) makes it 60 and the notification reads 1:00 at
        // once.
        if (intent?.action == ACTION_ADD) {
            // Nothing to extend when no countdown runs.
            if (remaining <= 0) {
                stopSelf()
                return START_NOT_STICKY
            }
            // An add intent without the extra adds 30 seconds.
            remaining += intent.getIntExtra(EXTRA_SECONDS, 30)
        } else {
            // A start intent without the extra, or a null intent, counts 90 seconds and the label
            // falls back to the default.
            remaining = intent?.getIntExtra(EXTRA_SECONDS, 90) ?: 90
            label = intent?.getStringExtra(EXTRA_LABEL) ?: DEFAULT_LABEL
        }
        // This call runs on every command, add included, so the new count is shown immediately; a
        // service launched with startForegroundService must reach it promptly.
        startForeground(NOTIFICATION_ID, notification())
        // Removing first keeps a single tick chain; without it a restart would decrement twice per
        // second.
        handler.removeCallbacks(tick)
        handler.postDelayed(tick, 1000)
        return START_NOT_STICKY
    }

    /**
     * Cancels the pending tick so it cannot run after stopSelf or stopService.
     */
    override fun onDestroy() {
        handler.removeCallbacks(tick)
        remaining = 0
        super.onDestroy()
    }

    /**
     * Example: remaining 75 gives "Faltam 1:15". Ongoing stops the user from swiping it away, and
     * setOnlyAlertOnce keeps repeated notify calls from alerting again.
     */
    private fun notification(): Notification =
        NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
            .setContentTitle(label)
            .setContentText("Faltam %d:%02d".format(remaining / 60, remaining % 60))
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .build()

    companion object {
        const val EXTRA_SECONDS = "seconds"
        const val EXTRA_LABEL = "label"
        const val ACTION_ADD = "app.pfc.service.REST_ADD"
        private const val CHANNEL_ID = "rest_timer"
        // Shared by startForeground and tick's notify, so each update replaces the same
        // notification.
        private const val NOTIFICATION_ID = 4101
        private const val DEFAULT_LABEL = "Descanso"

        /** Starts (or restarts) the countdown of [seconds]. */
        fun start(context: Context, seconds: Int, label: String = DEFAULT_LABEL) {
            ContextCompat.startForegroundService(
                context,
                Intent(context, RestTimerService::class.java).putExtra(EXTRA_SECONDS, seconds).putExtra(EXTRA_LABEL, label),
            )
        }

        /** Adds [seconds] to the running countdown. */
        fun add(context: Context, seconds: Int) {
            // Sends ACTION_ADD; the count is extended only if this instance is still counting.
            context.startService(Intent(context, RestTimerService::class.java).setAction(ACTION_ADD).putExtra(EXTRA_SECONDS, seconds))
        }

        fun stop(context: Context) {
            // Stopping the service runs onDestroy, which cancels the tick.
            context.stopService(Intent(context, RestTimerService::class.java))
        }
    }
}
