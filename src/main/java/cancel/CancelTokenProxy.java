package cancel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Cancel token of a remote request: sends the remote a one-way cancel transaction. */
public final class CancelTokenProxy implements CancelToken {
    public static final int CANCEL = 1;
    private final IBinder remote;

    public CancelTokenProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public void cancel() throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            remote.transact(CANCEL, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
