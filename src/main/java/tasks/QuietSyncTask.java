/*
 * Runnable with two jobs chosen by kind. Kind 1 POSTs the quiet flag as JSON to the base URL with
 * /quiet appended, authorised with the token, and only logs failures. Any other kind sets the
 * activity window's brightness override from the flag and then answers the channel call with null.
 * What first and second must be depends on kind, and a wrong type fails the cast.
 */
package tasks;

import android.app.Activity;
import android.util.Log;
import android.view.WindowManager;

import io.flutter.plugin.common.MethodChannel;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Kind 1 (apiBase, token, quiet) reports the quiet state to the instance. Kind 2 (activity, result,
 * boosted) sets the window's brightness on the UI thread and answers the call.
 */
public final class QuietSyncTask implements Runnable {
    private final int kind;
    private final Object first;
    private final Object second;
    private final boolean flag;

    public QuietSyncTask(int kind, Object first, Object second, boolean flag) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flag = flag;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(first + "/quiet").openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    // second is the token, sent as a bearer credential.
                    connection.setRequestProperty("Authorization", "Bearer " + second);
                    connection.setRequestProperty("Content-Type", "application/json");
                    // The body stream is closed before the response code is read.
                    try (OutputStream body = connection.getOutputStream()) {
                        // For example, flag true sends {"quiet": true}.
                        body.write(("{\"quiet\": " + flag + "}").getBytes(StandardCharsets.UTF_8));
                    }
                    // Blocks until the server answers.
                    int status = connection.getResponseCode();
                    connection.disconnect();
                    // Status codes of 300 and up are logged; lower codes pass silently.
                    if (status >= 300) {
                        Log.w("QuietSyncTask", "Quiet report refused: HTTP " + status);
                    }
                } catch (Exception e) {
                    // Runs on the single report worker: a failed report is logged, never thrown.
                    Log.w("QuietSyncTask", "Quiet report failed", e);
                }
                // Returning keeps kind 1 out of the brightness path.
                return;
            // Every kind other than 1 lands here, so first must be an Activity and second a
            // MethodChannel.Result.
            default:
                Activity activity = (Activity) first;
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                // true forces full brightness; false gives control back to the system setting.
                params.screenBrightness = flag
                        ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
                        : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
                // Changing params alone has no effect until they are set back on the window.
                activity.getWindow().setAttributes(params);
                ((MethodChannel.Result) second).success(null);
        }
    }
}
