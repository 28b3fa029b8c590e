/*
 * A key and a byte value, written to a Parcel.
 */
package store;

import android.os.Parcel;

/** The key and bytes to store. */
public final class StoreRequest {
    public final String key;
    public final byte[] bytes;

    public StoreRequest(String key, byte[] bytes) {
        this.key = key;
        this.bytes = bytes;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // The key goes before the bytes, so the reader must read them in that order.
        parcel.writeString(key);
        parcel.writeByteArray(bytes);
    }
}
