package gchat.quiet

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Registered while quiet reporting is armed; reports each Do-Not-Disturb or ringer change. */
class QuietReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        QuietManager.applyQuietState(context)
    }
}
