package androidx.datastore.preferences.protobuf;

/** Stand-in for protobuf's internal checks. */
public final class Internal {
    public static <T> T checkNotNull(T value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
        return value;
    }
}
