/*
 * Pairs a SurfaceTexture with a slot for its surface callback, set and cleared atomically.
 */
package widget;

import android.graphics.SurfaceTexture;

import io.flutter.view.TextureRegistry;

import java.util.concurrent.atomic.AtomicReference;

/** A registered texture over a SurfaceTexture, with its surface callback. */
public final class TextureEntry {
    public final SurfaceTexture texture;
    /**
     * Empty until a callback is registered; cleanup clears it.
     */
    public final AtomicReference<TextureRegistry.SurfaceProducer.Callback> listener = new AtomicReference<>();

    public TextureEntry(SurfaceTexture texture) {
        this.texture = texture;
    }

    public void release() {
        // Releases the underlying SurfaceTexture.
        texture.release();
    }
}
