package io.flutter.plugin.common;

/** Stand-in for the Flutter engine's method channel types: the call handler and the reply to one call. */
public final class MethodChannel {
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String code, String message, Object details);

        void notImplemented();
    }
}
