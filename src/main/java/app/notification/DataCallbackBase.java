package app.notification;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** Binder handed to the store service for its callback. */
public abstract class DataCallbackBase extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }
}
