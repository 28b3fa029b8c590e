package androidx.datastore.preferences.protobuf;

/** Stand-in for protobuf's message type; generated messages implement it. */
public interface MessageLite {
}
