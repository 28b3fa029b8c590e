package location;

/** Carries location results to its callback. */
public final class LocationTransport {
    public final locate.LocationListener callback;

    public LocationTransport(locate.LocationListener callback) {
        this.callback = callback;
    }
}
