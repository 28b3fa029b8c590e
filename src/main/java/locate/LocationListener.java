package locate;

import com.google.android.gms.location.LocationResult;

/** Hands location results on to the listener it wraps until it is cleared. */
public final class LocationListener {
    private volatile android.location.LocationListener listener;

    public LocationListener(android.location.LocationListener listener) {
        this.listener = listener;
    }

    public void deliverResult(LocationResult result) {
        android.location.LocationListener current = listener;
        if (current != null) {
            current.onLocationChanged(result.getLocations());
        }
    }

    public void clear() {
        listener = null;
    }
}
