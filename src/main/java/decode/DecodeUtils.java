package decode;

import sizing.Dimensions;
import sizing.ImageSize;
import sizing.ScaleMode;

public final class DecodeUtils {
    /** The source's size, or the source scaled to fit in (FIT) or fill (FILL) the wanted dimensions. */
    public static Dimensions computeSize(int srcWidth, int srcHeight, ImageSize size, ScaleMode scale) {
        if (!(size instanceof Dimensions)) {
            return new Dimensions(srcWidth, srcHeight);
        }
        Dimensions wanted = (Dimensions) size;
        double widthRatio = (double) wanted.width / srcWidth;
        double heightRatio = (double) wanted.height / srcHeight;
        double ratio = scale == ScaleMode.FIT ? Math.min(widthRatio, heightRatio) : Math.max(widthRatio, heightRatio);
        return new Dimensions((int) Math.round(srcWidth * ratio), (int) Math.round(srcHeight * ratio));
    }
}
