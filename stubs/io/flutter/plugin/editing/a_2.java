package io.flutter.plugin.editing;

/** Stand-in for the Flutter engine's text input listener. */
public interface a_2 {
    void a(int i);
}
