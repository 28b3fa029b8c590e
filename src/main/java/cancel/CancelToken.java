/*
 * Cancels a request; the call can fail with RemoteException across processes.
 */
package cancel;

import android.os.RemoteException;

public interface CancelToken {
    void cancel() throws RemoteException;
}
