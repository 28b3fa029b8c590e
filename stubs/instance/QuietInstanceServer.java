package instance;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the instance that receives quiet reports: a small HTTP server on loopback that takes
 * POST /quiet with a bearer token and a JSON body {"quiet": true|false}, prints each report and keeps
 * the last state per token. Run without a build: java stubs/instance/QuietInstanceServer.java PORT
 */
public final class QuietInstanceServer {
    private static final Pattern QUIET = Pattern.compile("\"quiet\"\\s*:\\s*(true|false)");
    public static final Map<String, Boolean> LAST_QUIET = new ConcurrentHashMap<>();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/quiet", exchange -> {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
            Matcher body = QUIET.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            int status = 204;
            if (!"POST".equals(exchange.getRequestMethod())) {
                status = 405;
            } else if (token.isEmpty()) {
                status = 401;
            } else if (!body.find()) {
                status = 400;
            } else {
                boolean quiet = Boolean.parseBoolean(body.group(1));
                LAST_QUIET.put(token, quiet);
                System.out.println("quiet report: token=" + token + " quiet=" + quiet);
            }
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("listening on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
