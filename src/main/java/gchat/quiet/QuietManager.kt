package gchat.quiet

import tasks.QuietSyncTask
import android.app.NotificationManager
import android.content.Context
import android.media.AudioManager
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Reports the device's quiet state (Do-Not-Disturb / ringer mode) to the configured
 * instance. The configuration is kept in SharedPreferences; while it is set, [receiver]
 * reports every change of the interruption filter or ringer mode.
 */
object QuietManager {
    var receiver: QuietReceiver? = null
    /**
     * A single worker runs reports in the order they were submitted, so an older state is never
     * sent after a newer one.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    // Last reported value; a report is only sent when the computed quiet state changes.
    var lastQuiet: Boolean? = null

    /**
     * Compute the device's quiet state from the interruption filter and the ringer mode
     * and send it to the instance.
     */
    fun applyQuietState(context: Context) {
        val ctx = context.applicationContext
        val prefs = ctx.getSharedPreferences("gchat_quiet", Context.MODE_PRIVATE)
        // Both values are required. If either is missing, nothing is reported and lastQuiet is
        // left unchanged.
        val apiBase = prefs.getString("apiBase", null) ?: return
        val token = prefs.getString("token", null) ?: return
        val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Quiet when DND filters interruptions; otherwise quiet when the ringer is not normal.
        val interruption = nm.currentInterruptionFilter
        val dndOff = interruption == NotificationManager.INTERRUPTION_FILTER_ALL ||
            interruption == NotificationManager.INTERRUPTION_FILTER_UNKNOWN
        val am = ctx.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val ringerSilent = am.ringerMode != AudioManager.RINGER_MODE_NORMAL
        // Any filter other than ALL or UNKNOWN (priority, alarms, none) counts as quiet whatever
        // the ringer says. For example, ALL with a vibrate ringer gives quiet.
        val quiet = if (dndOff) ringerSilent else true
        if (lastQuiet == quiet) return
        lastQuiet = quiet
        executor.execute(QuietSyncTask(1, apiBase, token, quiet))
    }
}
