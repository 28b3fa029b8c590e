package app.notification;

import android.content.Context;

/** The block store API's handle; NotificationParams takes it only as a type. */
public final class StoreApi {
    public StoreApi(Context context) {
    }
}
