/*
 * Bitmap helpers: checks a config before drawing into it, and measures memory use.
 */
package util;

import android.graphics.Bitmap;

public final class Bitmaps {
    /** Hardware bitmaps can't be drawn into. */
    public static boolean isUnsupported(Bitmap.Config config) {
        return config == Bitmap.Config.HARDWARE;
    }

    public static int byteSize(Bitmap bitmap) {
        // The allocation can exceed width × height × bytes per pixel when a bitmap is reused at a
        // smaller size.
        return bitmap.getAllocationByteCount();
    }
}
