package pool;

import android.graphics.Bitmap;

/** Gives bitmaps to draw into. */
public class BitmapProvider {
    public Bitmap obtain(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }
}
