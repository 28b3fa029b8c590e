package androidx.datastore.preferences.protobuf;

/** Stand-in for protobuf's schema: writes a message's fields through a writer. */
public interface Schema<T> {
    void writeTo(T message, Object writer);
}
