package A7;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Flutter engine's channel registry: the activity registers a handler under a
 * channel name, and the host's side sends a call by channel name and reads the reply.
 */
public final class ChannelRegistry {
    private static final Map<String, s_2> HANDLERS = new HashMap<>();

    public static void register(String channel, s_2 handler) {
        HANDLERS.put(channel, handler);
    }

    public static void send(String channel, String method, Object arguments, t_2 reply) {
        HANDLERS.get(channel).onMethodCall(new q_2(method, arguments), reply);
    }
}
