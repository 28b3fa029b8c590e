/*
 * A wanted size in pixels, equal by width and height.
 */
package sizing;

public final class Dimensions extends ImageSize {
    public final int width;
    public final int height;

    public Dimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Dimensions && ((Dimensions) other).width == width && ((Dimensions) other).height == height;
    }

    @Override
    public int hashCode() {
        // For example, 100×50 hashes to 31·100+50 = 3150; equal sizes give equal hashes.
        return 31 * width + height;
    }
}
