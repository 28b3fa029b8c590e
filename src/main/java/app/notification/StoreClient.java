package app.notification;

import android.os.IBinder;

/** The client connected to the remote store service. */
public final class StoreClient extends com.google.android.gms.common.internal.BaseGmsClient {
    public StoreClient(IBinder remote) {
        super(new StoreService(remote));
    }
}
