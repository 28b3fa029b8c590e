package audio;

/** A recording's audio source. */
public final class AudioSource {
}
