/*
 * Tests MainActivity's channel handlers by sending calls through ChannelRegistry and checking the
 * Reply or the device state each call changes. Robolectric shadows set the state the handlers
 * read: output devices, vibrator primitives, thermal status, memory, ringer mode and notification
 * channels. The quiet sync tests run a local QuietInstanceServer and call drainReports before
 * reading LAST_QUIET, because reports are posted on QuietManager's executor. The contacts tests
 * finish a pick by delivering activity results by hand.
 */
package com.gchat.gchat_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import channel.ChannelRegistry;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.VibratorManager;
import android.view.WindowManager;
import com.sun.net.httpserver.HttpServer;
import gchat.quiet.QuietManager;
import instance.QuietInstanceServer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {
    /**
     * A new activity is built before each test by start, so window flags and pending picks don't
     * carry over between tests.
     */
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The reply may be unanswered on return when a handler answers later, as pick does.
     */
    private Reply send(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        ChannelRegistry.send(channel, method, arguments, reply);
        return reply;
    }

    /**
     * The cast is unchecked. The type the caller assigns to chooses T, and a mismatch fails with
     * ClassCastException at the assignment.
     */
    private <T> T service(String name) {
        return (T) activity.getSystemService(name);
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        // Every listed channel must answer notImplemented to an unknown method. The channel name
        // serves as the failure message, so a failure names the channel.
        for (String channel : MainActivity.Companion.getCHANNELS()) {
            assertTrue(channel, send(channel, "nothing", null).notImplemented);
        }
    }

    @Test
    public void voiceOutputPrefersBluetoothAndGivesVolumeFraction() {
        AudioManager am = service(Context.AUDIO_SERVICE);
        // Wired headphones are listed before Bluetooth, so the "bluetooth" route shows a
        // preference rather than the first device. With no devices at all, the route is "speaker".
        shadowOf(am).setOutputDevices(Arrays.asList(
                AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADPHONES).build(),
                AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP).build()));
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        Map<String, Object> reply = (Map<String, Object>) send("audio", "voiceOutput", null).value;
        assertEquals("bluetooth", reply.get("route"));
        // Volume is the current music volume over its maximum; for example, 3 of a maximum of 15
        // would give 0.2.
        assertEquals(3.0 / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), (double) reply.get("volume"), 1e-9);

        shadowOf(am).setOutputDevices(List.of());
        assertEquals("speaker", ((Map<?, ?>) send("audio", "voiceOutput", null).value).get("route"));
    }

    @Test
    public void splashPlaysTicksOrWaveformAndAlwaysAnswers() {
        ShadowVibrator vibrator = shadowOf(((VibratorManager) service(Context.VIBRATOR_MANAGER_SERVICE)).getDefaultVibrator());
        // With these four primitives supported, splash plays a composition of 25 primitive
        // segments.
        vibrator.setSupportedPrimitives(Arrays.asList(VibrationEffect.Composition.PRIMITIVE_TICK,
                VibrationEffect.Composition.PRIMITIVE_CLICK, VibrationEffect.Composition.PRIMITIVE_LOW_TICK,
                VibrationEffect.Composition.PRIMITIVE_THUD));
        Reply reply = send("haptics", "splash", null);
        assertTrue(reply.answered);
        assertEquals(25, vibrator.getPrimitiveSegmentsInPrimitiveEffects().size());

        // With no primitives, splash falls back to a waveform of 48 timings totalling 1455 ms.
        vibrator.setSupportedPrimitives(List.of());
        send("haptics", "splash", null);
        assertEquals(48, vibrator.getPattern().length);
        assertEquals(1455L, Arrays.stream(vibrator.getPattern()).sum());

        // Even on a device without a vibrator, splash still answers, so the caller is not left
        // waiting.
        vibrator.setHasVibrator(false);
        assertTrue(send("haptics", "splash", null).answered);
    }

    @Test
    public void thermalLevelMapsStatus() {
        PowerManager pm = service(Context.POWER_SERVICE);
        // SEVERE maps to level 2 and SHUTDOWN to 3.
        shadowOf(pm).setCurrentThermalStatus(PowerManager.THERMAL_STATUS_SEVERE);
        assertEquals(2, send("device", "thermalLevel", null).value);
        shadowOf(pm).setCurrentThermalStatus(PowerManager.THERMAL_STATUS_SHUTDOWN);
        assertEquals(3, send("device", "thermalLevel", null).value);
    }

    @Test
    public void strongDeviceByMemory() {
        ActivityManager am = service(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 8,000,000,000 bytes of total memory counts as strong and 4,000,000,000 does not. The
        // same MemoryInfo is changed and then set again.
        info.totalMem = 8_000_000_000L;
        shadowOf(am).setMemoryInfo(info);
        assertEquals(true, send("device", "isStrongDevice", null).value);
        info.totalMem = 4_000_000_000L;
        shadowOf(am).setMemoryInfo(info);
        assertEquals(false, send("device", "isStrongDevice", null).value);
    }

    @Test
    public void captureQuietTakesAndReleasesFocus() {
        AudioManager am = service(Context.AUDIO_SERVICE);
        // true asks for transient exclusive focus and keeps the request. false abandons that same
        // request and clears the field.
        send("device", "captureQuiet", true);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE,
                shadowOf(am).getLastAudioFocusRequest().durationHint);
        assertTrue(activity.getCaptureAudioFocus() != null);
        android.media.AudioFocusRequest held = activity.getCaptureAudioFocus();
        send("device", "captureQuiet", false);
        assertEquals(held, shadowOf(am).getLastAbandonedAudioFocusRequest());
        assertNull(activity.getCaptureAudioFocus());
    }

    @Test
    public void setEnabledSetsQuietFlag() {
        send("quiet", "setEnabled", Map.of("enabled", true));
        assertTrue(activity.getQuietEnabled());
        // A map without "enabled" turns the flag off.
        send("quiet", "setEnabled", Map.of());
        assertFalse(activity.getQuietEnabled());
    }

    @Test
    public void protectedOrChatShieldSecuresWindow() {
        // FLAG_SECURE stays set while either protected or chat shield is on. Here, turning
        // protected off leaves it set, and only clearing the shield as well removes it.
        assertTrue(send("privacy", "setProtected", Map.of("enabled", true)).answered);
        send("privacy", "setChatShield", Map.of("enabled", true));
        send("privacy", "setProtected", Map.of("enabled", false));
        assertTrue(shadowOf(activity.getWindow()).getFlag(WindowManager.LayoutParams.FLAG_SECURE));
        send("privacy", "setChatShield", Map.of("enabled", false));
        assertFalse(shadowOf(activity.getWindow()).getFlag(WindowManager.LayoutParams.FLAG_SECURE));
    }

    @Test
    public void setBoostedSetsFullBrightnessThenSystems() {
        // Boosting sets window brightness to 1 (full). Unboosting sets BRIGHTNESS_OVERRIDE_NONE,
        // which hands brightness back to the system.
        assertTrue(send("brightness", "setBoosted", Map.of("boosted", true)).answered);
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0f);
        send("brightness", "setBoosted", Map.of("boosted", false));
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE,
                activity.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void syncMessageChannelKeepsRequestedAndDeletesOtherMessageChannels() {
        NotificationManager nm = service(Context.NOTIFICATION_SERVICE);
        // "gchat_msg_old" is a stale message channel that sync must delete, while "calls" is an
        // unrelated channel that must survive.
        nm.createNotificationChannel(new NotificationChannel("gchat_msg_old", "Old", NotificationManager.IMPORTANCE_HIGH));
        nm.createNotificationChannel(new NotificationChannel("calls", "Calls", NotificationManager.IMPORTANCE_HIGH));
        Object main = send("message_channels", "syncMessageChannel", Map.of("sound", "chime", "vibrate", false,
                "extra", List.of(Map.of("sound", "chime"), Map.of()))).value;
        // The main channel's id equals what ensureMessageChannel gives for the same sound and
        // vibrate setting.
        assertEquals(activity.ensureMessageChannel(nm, "chime", false), main);
        assertFalse(nm.getNotificationChannel((String) main).shouldVibrate());
        assertNull(nm.getNotificationChannel("gchat_msg_old"));
        assertTrue(nm.getNotificationChannel("calls") != null);
        // The count of 4 includes the untouched "calls" channel.
        assertEquals(4, nm.getNotificationChannels().size());
        assertTrue(nm.getNotificationChannel(activity.ensureMessageChannel(nm, "classic", true)).shouldVibrate());
    }

    @Test
    public void ringerSilentForVibrateOrSilent() {
        AudioManager am = service(Context.AUDIO_SERVICE);
        // Vibrate mode counts as silent; normal mode does not.
        am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        assertEquals(true, send("quiet_sync", "ringerSilent", null).value);
        am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        assertEquals(false, send("quiet_sync", "ringerSilent", null).value);
    }

    /**
     * The tests rely on this wait so that reports submitted by earlier calls have reached the
     * server before LAST_QUIET is read.
     */
    private static void drainReports() throws Exception {
        QuietManager.INSTANCE.getExecutor().submit(() -> { }).get();
    }

    @Test
    public void configureArmsReportingAndDisarmSendsLastReport() throws Exception {
        // Port 0 lets the system choose a free port, which is then read back from the server's
        // address.
        HttpServer server = QuietInstanceServer.start(0);
        String apiBase = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            AudioManager am = service(Context.AUDIO_SERVICE);
            // The ringer is set to silent before arming, so the first report for token "arm"
            // carries true.
            am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            send("quiet_sync", "configure", Map.of("apiBase", apiBase, "token", "arm"));
            drainReports();
            assertEquals(true, QuietInstanceServer.LAST_QUIET.get("arm"));
            assertTrue(QuietManager.INSTANCE.getReceiver() != null);

            // An empty token disarms reporting: a last false report is sent, the receiver is
            // dropped and the stored token is removed.
            assertTrue(send("quiet_sync", "configure", Map.of("token", "")).answered);
            drainReports();
            assertEquals(false, QuietInstanceServer.LAST_QUIET.get("arm"));
            assertNull(QuietManager.INSTANCE.getReceiver());
            assertNull(activity.getSharedPreferences("gchat_quiet", Context.MODE_PRIVATE).getString("token", null));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void ringerChangeReportsChangedQuietStateOnce() throws Exception {
        HttpServer server = QuietInstanceServer.start(0);
        try {
            send("quiet_sync", "configure", Map.of("apiBase", "http://127.0.0.1:" + server.getAddress().getPort(),
                    "token", "ringer"));
            drainReports();
            // The default ringer mode is not silent, so arming reports false.
            assertEquals(false, QuietInstanceServer.LAST_QUIET.get("ringer"));

            ((AudioManager) service(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            // The broadcast reaches the receiver only once the main looper idles; the report it
            // triggers then runs on the executor.
            activity.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
            shadowOf(activity.getMainLooper()).idle();
            drainReports();
            // The entry is removed so that the next check sees only new reports.
            assertEquals(true, QuietInstanceServer.LAST_QUIET.remove("ringer"));

            // The ringer mode is unchanged here, so no report is sent and the entry stays absent.
            activity.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
            shadowOf(activity.getMainLooper()).idle();
            drainReports();
            assertNull(QuietInstanceServer.LAST_QUIET.get("ringer"));
        } finally {
            // Disarming in finally keeps the receiver and the token from leaking into later tests.
            send("quiet_sync", "configure", Map.of());
            drainReports();
            server.stop(0);
        }
    }

    @Test
    public void pickAnswersPickedContactAndRefusesSecondPick() {
        // The first pick launches ACTION_PICK and stays unanswered. A second pick while it is
        // pending gets error "busy".
        Reply first = send("contacts", "pick", null);
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).peekNextStartedActivityForResult().intent.getAction());
        assertEquals("busy", send("contacts", "pick", null).errorCode);

        Uri picked = Uri.parse("content://com.android.contacts/data/7");
        // The cursor gives column 0 as the name and any other column as the number.
        shadowOf(activity.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int column) {
                return column == 0 ? "Ada" : "+15550100";
            }

            @Override
            public void close() {
            }
        });
        // Delivering RESULT_OK with the picked URI answers the first pick with its name and
        // number.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(Map.of("name", "Ada", "number", "+15550100"), first.value);

        // A cancelled pick is answered with null.
        Reply cancelled = send("contacts", "pick", null);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.answered);
        assertNull(cancelled.value);
    }

    @Test
    public void pickWithoutPickerAnswersNull() {
        // checkActivities makes starting an activity that nothing resolves throw. pick then
        // answers null at once and keeps no pending result.
        shadowOf(activity.getApplication()).checkActivities(true);
        Reply reply = send("contacts", "pick", null);
        assertTrue(reply.answered);
        assertNull(reply.value);
        assertNull(activity.getPendingPickResult());
    }
}
