package A7;

/** Stand-in for the Flutter engine's reply to one method call. */
public interface t_2 extends channel.MethodResult {
    void notImplemented();
}
