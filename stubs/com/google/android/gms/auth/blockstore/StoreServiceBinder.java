package com.google.android.gms.auth.blockstore;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Play services' block store service, in process: transaction 12 stores the request's
 * bytes under its key and calls the callback back with the status code (0 success, 13 refused: over
 * MAX_BYTES) and the number of bytes stored.
 */
public final class StoreServiceBinder extends Binder {
    public static final int MAX_BYTES = 1024;
    public final Map<String, byte[]> stored = new HashMap<>();

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 12) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface("com.google.android.gms.auth.blockstore.internal.IBlockstoreService");
        IBinder callback = data.readStrongBinder();
        data.readInt();
        String key = data.readString();
        byte[] bytes = data.createByteArray();
        boolean fits = bytes.length <= MAX_BYTES;
        if (fits) {
            stored.put(key, bytes);
        }
        Parcel answer = Parcel.obtain();
        answer.writeInt(fits ? 0 : 13);
        answer.writeInt(fits ? bytes.length : 0);
        try {
            callback.transact(1, answer, null, IBinder.FLAG_ONEWAY);
        } finally {
            answer.recycle();
        }
        return true;
    }
}
