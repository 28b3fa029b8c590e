package sizing;

/** The size an image is wanted at. */
public abstract class ImageSize {
}
