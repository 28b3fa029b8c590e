package A7;

/** Stand-in for the Flutter engine's method-call handler. */
public interface s_2 {
    void onMethodCall(q_2 call, t_2 result);
}
