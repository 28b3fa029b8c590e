/*
 * Answers Flutter platform-channel calls for the main activity by switching first on the integer
 * channel given at construction and then on the method name. Channels 0 to 7 cover audio output
 * and volume, a haptic pattern, thermal and device-strength checks with audio focus, activity
 * flags, notification-channel sync and quiet-state reporting; any other number serves the contact
 * picker. State is shared through fields on the activity, through QuietManager's receiver and last
 * reported value, and through the "gchat_quiet" SharedPreferences. Each branch answers with
 * success, error or notImplemented, except setBoosted, which hands the result to a QuietSyncTask.
 */
package gchat.quiet

import tasks.QuietSyncTask
import android.app.ActivityManager
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.AudioDeviceInfo
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.PowerManager
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.provider.ContactsContract
import com.gchat.gchat_mobile.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Method-call handler shared by several platform channels; [channel] selects which set of
 * methods this instance answers. Unknown methods are reported as not implemented.
 */
class QuietChannelHandler(val activity: MainActivity, val channel: Int) : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val method = call.method
        // Any channel number outside 0..7, negatives included, falls to the else branch and gets
        // only "pick".
        when (channel) {
            0 -> when (method) {
                "voiceOutput" -> {
                    // Current output route, the Bluetooth device's name and the media volume (0..1).
                    val am = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    val maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                    val volume = am.getStreamVolume(AudioManager.STREAM_MUSIC)
                    val devices = am.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
                    // firstOrNull takes the first Bluetooth output in the order getDevices
                    // returns. If several are connected, only that one's name is reported.
                    val bluetooth = devices.firstOrNull {
                        it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP ||
                            it.type == AudioDeviceInfo.TYPE_BLE_HEADSET ||
                            it.type == AudioDeviceInfo.TYPE_BLE_SPEAKER
                    }
                    val wired = devices.any {
                        it.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
                            it.type == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
                            it.type == AudioDeviceInfo.TYPE_USB_HEADSET
                    }
                    // Bluetooth is checked before wired, so with both connected the route is
                    // "bluetooth". Wired only counts when no Bluetooth output exists.
                    val route = if (bluetooth != null) "bluetooth" else if (wired) "headphones" else "speaker"
                    // With no Bluetooth output, or a null product name, the name is the empty
                    // string rather than null.
                    val name = bluetooth?.productName?.toString() ?: ""
                    // Example: volume 7 of max 15 gives 0.4667. A max of 0 reports full volume
                    // (1.0) instead of dividing by zero.
                    val level = if (maxVolume > 0) volume.toDouble() / maxVolume else 1.0
                    result.success(mapOf("route" to route, "name" to name, "volume" to level))
                }
                else -> result.notImplemented()
            }
            1 -> when (method) {
                "splash" -> {
                    // VibratorManager exists only from API 31 (S), so older devices use the
                    // deprecated single-vibrator service.
                    val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        (activity.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
                    } else {
                        @Suppress("DEPRECATION")
                        activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    }
                    // Without a vibrator nothing plays, but the call is still answered with null
                    // below.
                    if (vibrator.hasVibrator()) {
                        try {
                            // Compositions need API 31. If any one of the four primitives is
                            // unsupported, the waveform branch plays instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                                vibrator.areAllPrimitivesSupported(
                                    VibrationEffect.Composition.PRIMITIVE_TICK,
                                    VibrationEffect.Composition.PRIMITIVE_CLICK,
                                    VibrationEffect.Composition.PRIMITIVE_LOW_TICK,
                                    VibrationEffect.Composition.PRIMITIVE_THUD,
                                )
                            ) {
                                val composition = VibrationEffect.startComposition()
                                // The third argument is the delay in ms before each primitive: one
                                // tick after 150 ms, then 21 more ticks 39 ms apart, 22 ticks in
                                // all.
                                composition.addPrimitive(VibrationEffect.Composition.PRIMITIVE_TICK, 0.55f, 150)
                                repeat(21) {
                                    composition.addPrimitive(VibrationEffect.Composition.PRIMITIVE_TICK, 0.55f, 39)
                                }
                                // After the last tick comes a 185 ms pause, then a full-strength
                                // thud, a click with no delay and a softer low tick 30 ms later.
                                composition.addPrimitive(VibrationEffect.Composition.PRIMITIVE_THUD, 1.0f, 185)
                                composition.addPrimitive(VibrationEffect.Composition.PRIMITIVE_CLICK, 1.0f)
                                composition.addPrimitive(VibrationEffect.Composition.PRIMITIVE_LOW_TICK, 0.8f, 30)
                                vibrator.vibrate(composition.compose())
                            } else {
                                // Waveform fallback: 22 short pulses, then a strong pulse and a final one.
                                val durations = arrayListOf(150L)
                                // durations and amplitudes must stay the same length (48 entries
                                // each). createWaveform rejects mismatched arrays, and the catch
                                // below would then silently drop the vibration. Amplitude runs
                                // 0..255, and 0 is off.
                                val amplitudes = arrayListOf(0)
                                // The waveform reproduces the composition's timing. Starting after
                                // a 150 ms silence, each pass adds an 8 ms pulse at 140 followed
                                // by a silent gap.
                                for (pulse in 0 until 22) {
                                    durations.add(8L)
                                    amplitudes.add(140)
                                    // Only the last pulse (index 21) gets the longer 185 ms gap,
                                    // matching the pause before the thud.
                                    durations.add(if (pulse < 21) 39L else 185L)
                                    amplitudes.add(0)
                                }
                                // 60 ms at full amplitude stands in for thud plus click. After 30
                                // ms off, the final 35 ms at 200 matches the low tick's 30 ms
                                // delay.
                                durations.add(60L)
                                amplitudes.add(255)
                                durations.add(30L)
                                amplitudes.add(0)
                                durations.add(35L)
                                amplitudes.add(200)
                                vibrator.vibrate(
                                    VibrationEffect.createWaveform(
                                        durations.toLongArray(),
                                        amplitudes.toIntArray(),
                                        -1, // play once, no repeat
                                    )
                                )
                            }
                        } catch (_: Exception) {
                            // No vibration rather than a crash.
                        }
                    }
                    // The call is answered as soon as vibrate returns; it does not wait for the
                    // pattern to finish.
                    result.success(null)
                }
                else -> result.notImplemented()
            }
            2 -> when (method) {
                "thermalLevel" -> {
                    // 0 cool, 1 warm, 2 throttling, 3 critical or worse.
                    result.success(
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // currentThermalStatus needs API 29 (Q). Older devices always report
                            // 0.
                            val pm = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
                            val status = pm.currentThermalStatus
                            // Thresholds are tested from the highest down, so EMERGENCY and
                            // SHUTDOWN map to 3, SEVERE to 2, MODERATE to 1, and NONE or LIGHT to
                            // 0.
                            when {
                                status >= PowerManager.THERMAL_STATUS_CRITICAL -> 3
                                status >= PowerManager.THERMAL_STATUS_SEVERE -> 2
                                status >= PowerManager.THERMAL_STATUS_MODERATE -> 1
                                else -> 0
                            }
                        } else {
                            0
                        }
                    )
                }
                "isStrongDevice" -> {
                    // Strong: media performance class >= 31, or API 30+ with at least 7.5 GB of RAM.
                    val am = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    val memInfo = ActivityManager.MemoryInfo()
                    am.getMemoryInfo(memInfo)
                    // && binds tighter than ||, so this reads as (API 31+ and performance class >=
                    // 31) or (API 30+ and enough RAM). Example: an API 30 device with
                    // 8,000,000,000 bytes counts as strong.
                    val strong = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                        Build.VERSION.MEDIA_PERFORMANCE_CLASS >= Build.VERSION_CODES.S ||
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && memInfo.totalMem >= 7_500_000_000L
                    result.success(strong)
                }
                "captureQuiet" -> {
                    // Releases any held focus; with a true argument, takes exclusive transient focus.
                    val am = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    // The earlier request is released before the field is cleared, so at most one
                    // request is tracked on the activity.
                    activity.captureAudioFocus?.let { am.abandonAudioFocusRequest(it) }
                    activity.captureAudioFocus = null
                    // Only a Boolean true argument requests focus. Any other argument, null
                    // included, only releases.
                    if (call.arguments == true) {
                        val req = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE)
                            .setAudioAttributes(
                                AudioAttributes.Builder()
                                    .setUsage(AudioAttributes.USAGE_MEDIA)
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                                    .build()
                            )
                            .setOnAudioFocusChangeListener(com.cloudwebrtc.webrtc.audio.AudioFocusListener(1))
                            .build()
                        // The grant result is not checked. The request is stored either way, so
                        // the next call abandons it.
                        am.requestAudioFocus(req)
                        activity.captureAudioFocus = req
                    }
                    result.success(null)
                }
                else -> result.notImplemented()
            }
            3 -> when (method) {
                "setEnabled" -> {
                    // A missing or null "enabled" argument counts as false.
                    activity.quietEnabled = call.argument<Boolean?>("enabled") == true
                    result.success(null)
                }
                else -> result.notImplemented()
            }
            4 -> when (method) {
                "setProtected" -> {
                    val enabled = call.argument<Boolean?>("enabled") == true
                    activity.callProtected = enabled
                    // The field is set on the calling thread; the reply is sent only after
                    // applyProtectedFlag has run on the UI thread.
                    activity.runOnUiThread {
                        activity.applyProtectedFlag()
                        result.success(null)
                    }
                }
                "setChatShield" -> {
                    val enabled = call.argument<Boolean?>("enabled") == true
                    activity.chatShieldActive = enabled
                    // Same pattern as setProtected: set the field, then apply on the UI thread and
                    // answer afterwards.
                    activity.runOnUiThread {
                        activity.applyProtectedFlag()
                        result.success(null)
                    }
                }
                else -> result.notImplemented()
            }
            5 -> when (method) {
                "setBoosted" -> {
                    val enabled = call.argument<Boolean?>("boosted") == true
                    // This branch never calls result itself. The result is handed to the task
                    // posted to the UI thread.
                    activity.runOnUiThread(QuietSyncTask(2, activity, result, enabled))
                }
                else -> result.notImplemented()
            }
            6 -> when (method) {
                "syncMessageChannel" -> {
                    // Ensures the requested message channels exist and deletes all other
                    // message channels. Returns the id of the main channel.
                    val sound = call.argument<String?>("sound") ?: "classic"
                    // Vibration is on unless the argument is explicitly false; missing or null
                    // counts as true.
                    val vibrate = call.argument<Boolean?>("vibrate") != false
                    val extra = call.argument<List<Map<String, Any?>>?>("extra") ?: emptyList()
                    val nm = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    val channelId = activity.ensureMessageChannel(nm, sound, vibrate)
                    // Each id appears once in the set, so entries that map to the same channel id
                    // are kept only once.
                    val keep = linkedSetOf(channelId)
                    for (entry in extra) {
                        // Extra entries use the same defaults: "classic" when sound is missing or
                        // not a String, and vibration unless explicitly false.
                        val entrySound = entry["sound"] as? String ?: "classic"
                        keep.add(activity.ensureMessageChannel(nm, entrySound, entry["vibrate"] != false))
                    }
                    // Only channels whose id starts with "gchat_msg_" are candidates, so other
                    // notification channels are never deleted.
                    nm.notificationChannels
                        .filter { it.id.startsWith("gchat_msg_") && !keep.contains(it.id) }
                        .forEach { nm.deleteNotificationChannel(it.id) }
                    // The reply is the main channel's id, not any of the extra ones.
                    result.success(channelId)
                }
                else -> result.notImplemented()
            }
            7 -> when (method) {
                "configure" -> {
                    // apiBase/token null or empty disarms reporting; otherwise stores them,
                    // listens for DND/ringer changes and reports the current state.
                    val apiBase = call.argument<String?>("apiBase")
                    val token = call.argument<String?>("token")
                    // The application context is used for both registering and unregistering, so
                    // the pair matches across activity instances.
                    val ctx = activity.applicationContext
                    // Previously stored values, so the disarm path can still report to the instance.
                    val storedPrefs = ctx.getSharedPreferences("gchat_quiet", Context.MODE_PRIVATE)
                    // These are read before the disarm path removes them; otherwise the final
                    // report would have nothing to use.
                    val previousToken = storedPrefs.getString("token", null)
                    val previousApiBase = storedPrefs.getString("apiBase", null)
                    // Arming needs both values non-empty. If either is null or empty, reporting is
                    // disarmed.
                    if (token.isNullOrEmpty() || apiBase.isNullOrEmpty()) {
                        // Disarm: unregister the receiver and stop any further broadcasts.
                        QuietManager.receiver?.let { runCatching { ctx.unregisterReceiver(it) } }
                        QuietManager.receiver = null
                        // Report "not quiet" once with the previously stored configuration.
                        if (!previousToken.isNullOrEmpty() && !previousApiBase.isNullOrEmpty()) {
                            // The final report runs on QuietManager's single-thread executor, so
                            // it is queued behind any report already pending.
                            QuietManager.executor.execute(
                                QuietSyncTask(1, previousApiBase, previousToken, false)
                            )
                        }
                        ctx.getSharedPreferences("gchat_quiet", Context.MODE_PRIVATE)
                            .edit().remove("token").remove("apiBase")
                            .apply()
                        // The cleared value means the next arm always sends a report, even if the
                        // state has not changed.
                        QuietManager.lastQuiet = null
                    } else {
                        ctx.getSharedPreferences("gchat_quiet", Context.MODE_PRIVATE)
                            .edit()
                            .putString("apiBase", apiBase)
                            .putString("token", token)
                            .apply()
                        // Repeated configure calls register at most one receiver. New credentials
                        // only replace the stored ones, which applyQuietState reads on each run.
                        if (QuietManager.receiver == null) {
                            val r = QuietReceiver()
                            val filter = IntentFilter().apply {
                                addAction(NotificationManager.ACTION_INTERRUPTION_FILTER_CHANGED)
                                addAction(AudioManager.RINGER_MODE_CHANGED_ACTION)
                            }
                            ctx.registerReceiver(r, filter)
                            QuietManager.receiver = r
                        }
                        QuietManager.lastQuiet = null // force a resync on arm
                        // apply() updates the in-memory preferences at once, so this call already
                        // sees the values written above.
                        QuietManager.applyQuietState(ctx)
                    }
                    result.success(null)
                }
                "ringerSilent" -> {
                    // True when the ringer is in vibrate or silent mode.
                    val am = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    // Only RINGER_MODE_NORMAL gives false.
                    result.success(
                        am.ringerMode == AudioManager.RINGER_MODE_VIBRATE ||
                            am.ringerMode == AudioManager.RINGER_MODE_SILENT
                    )
                }
                else -> result.notImplemented()
            }
            else -> when (method) {
                "pick" -> {
                    // A single pending request at a time.
                    if (activity.pendingPickResult != null) {
                        // The picker already open keeps its pending result; only this second call
                        // is rejected.
                        result.error("busy", "A contact picker is already open", null)
                        return
                    }
                    // The result is stored before launching, so the activity can answer it when
                    // the picker returns.
                    activity.pendingPickResult = result
                    try {
                        activity.startActivityForResult(
                            Intent(
                                Intent.ACTION_PICK,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            ),
                            MainActivity.PICK_CONTACT,
                        )
                    } catch (_: ActivityNotFoundException) {
                        // No contact picker on this device: answer as cancelled.
                        activity.pendingPickResult = null
                        // Clearing the pending result first lets a later pick call start normally.
                        result.success(null)
                    }
                }
                else -> result.notImplemented()
            }
        }
    }
}
