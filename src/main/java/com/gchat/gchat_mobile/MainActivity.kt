/*
 * Entry activity that, on creation, registers a QuietChannelHandler for each channel name,
 * numbered by its position in CHANNELS. Each handler gets this activity, so the public fields are
 * state the handlers can read and set: audio focus, quiet and protection flags, and the pending
 * contact-pick result. applyProtectedFlag switches FLAG_SECURE from the two protection flags.
 * ensureMessageChannel makes one notification channel per sound and vibration pair.
 * onActivityResult answers the pending pick with the chosen contact or null.
 */
package com.gchat.gchat_mobile

import channel.ChannelRegistry
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.view.WindowManager
import gchat.quiet.QuietChannelHandler
import io.flutter.plugin.common.MethodChannel

/** The start: registers one [QuietChannelHandler] per channel on the engine's registry. */
class MainActivity : Activity() {
    var captureAudioFocus: AudioFocusRequest? = null
    var quietEnabled = false
    var callProtected = false
    var chatShieldActive = false
    /**
     * Answered and cleared by onActivityResult for PICK_CONTACT; null means no pick is waiting.
     */
    var pendingPickResult: MethodChannel.Result? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A handler's number is its name's index, so reordering CHANNELS renumbers handlers; for
        // example "quiet" gets 3.
        CHANNELS.forEachIndexed { n, name -> ChannelRegistry.register(name, QuietChannelHandler(this, n)) }
    }

    fun applyProtectedFlag() {
        // FLAG_SECURE stays on while either flag is true; clearing one while the other holds keeps
        // it.
        if (callProtected || chatShieldActive) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    /** A channel's sound and vibration can't change once it is made, so each pair has its own id. */
    fun ensureMessageChannel(nm: NotificationManager, sound: String, vibrate: Boolean): String {
        // For example, sound chime without vibration gives an id ending in _chime_still.
        val id = "gchat_msg_${sound}_" + if (vibrate) "vibrate" else "still"
        // An existing channel is reused as it stands; one is created only when the id is absent.
        if (nm.getNotificationChannel(id) == null) {
            val channel = NotificationChannel(id, "Messages", NotificationManager.IMPORTANCE_HIGH)
            // The sound is the raw resource of that name in this package.
            channel.setSound(
                Uri.parse("android.resource://$packageName/raw/$sound"),
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build(),
            )
            channel.enableVibration(vibrate)
            nm.createNotificationChannel(channel)
        }
        return id
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes are left alone.
        if (requestCode != PICK_CONTACT) return
        val result = pendingPickResult ?: return
        // Cleared before answering, because a MethodChannel.Result may only be answered once.
        pendingPickResult = null
        var contact: Map<String, String?>? = null
        val uri = data?.data
        // A cancelled pick or a missing uri answers null.
        if (resultCode == RESULT_OK && uri != null) {
            val columns = arrayOf(
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
            )
            // use closes the cursor; a null cursor or an empty row leaves contact null. Column 0
            // is the name, 1 the number.
            contentResolver.query(uri, columns, null, null, null)?.use {
                if (it.moveToFirst()) contact = mapOf("name" to it.getString(0), "number" to it.getString(1))
            }
        }
        result.success(contact)
    }

    companion object {
        /**
         * Request code that onActivityResult matches.
         */
        const val PICK_CONTACT = 27697
        /** Channel names by handler number; the last one falls through to the contact picker. */
        val CHANNELS = listOf(
            "audio", "haptics", "device", "quiet", "privacy", "brightness", "message_channels", "quiet_sync", "contacts",
        )
    }
}
