package A7;

import java.util.Map;

/** Stand-in for the Flutter engine's method call: the method name and its arguments. */
public final class q_2 {
    public final String a;
    public final Object b;

    public q_2(String method, Object arguments) {
        this.a = method;
        this.b = arguments;
    }

    /** One argument out of a map of arguments; null when there is none. */
    @SuppressWarnings("unchecked")
    public <T> T a(String key) {
        return b instanceof Map ? (T) ((Map<?, ?>) b).get(key) : null;
    }
}
