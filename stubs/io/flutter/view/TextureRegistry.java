package io.flutter.view;

/** Stand-in for the Flutter engine's texture registry: the surface producer's callback. */
public interface TextureRegistry {
    interface SurfaceProducer {
        interface Callback {
            void onSurfaceAvailable();

            void onSurfaceCleanup();
        }
    }
}
