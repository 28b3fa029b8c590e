package okhttp3;

/** Stand-in for OkHttp's headers; only the empty value is used. */
public final class w_2 {
}
