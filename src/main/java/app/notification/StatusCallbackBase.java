package app.notification;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;

/** Binder that the store service calls back with the status code and the number of bytes stored. */
public abstract class StatusCallbackBase extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }

    public abstract void onStatus(Status status, store.StoreResponse response);

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        onStatus(new Status(data.readInt()), new store.StoreResponse(data.readInt()));
        return true;
    }
}
