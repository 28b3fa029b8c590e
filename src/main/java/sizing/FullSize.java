package sizing;

/** The source's own size. */
public final class FullSize extends ImageSize {
}
