package encoder;

/** A configured encoder. */
public final class EncoderInfo {
}
