package app.notification;

public final class Parcels {
    /** Header marker of a written parcelable object. */
    public static final int MARKER = 20293;
}
