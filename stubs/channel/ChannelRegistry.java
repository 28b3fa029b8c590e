package channel;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Flutter engine's channel registry: the activity registers a handler under a
 * channel name, and the host's side sends a call by channel name and reads the reply.
 */
public final class ChannelRegistry {
    private static final Map<String, MethodChannel.MethodCallHandler> HANDLERS = new HashMap<>();

    public static void register(String channel, MethodChannel.MethodCallHandler handler) {
        HANDLERS.put(channel, handler);
    }

    public static void send(String channel, String method, Object arguments, MethodChannel.Result reply) {
        HANDLERS.get(channel).onMethodCall(new MethodCall(method, arguments), reply);
    }
}
