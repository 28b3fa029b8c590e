package channel;

/** Stand-in for the Flutter engine's method result: a call's success or error reply. */
public interface MethodResult {
    void success(Object result);

    void error(String code, String message, Object details);
}
