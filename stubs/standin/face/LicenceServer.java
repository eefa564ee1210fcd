/*
 * Stand-in for the face-liveness vendor's private licence server (the megviiServerUrl of the face
 * login types), a licence server and so not rebuilt: it listens on 127.0.0.1 and refuses every licence
 * and config request with a 400, naming what it refuses: a request without biz_token or auth_msg, else
 * the bundle id, since it holds a licence for none. It reads the request as the SDK sends it, Base64 of
 * the JSON that the MegDelta stand-in hands on as it is. Run: main([port]); it prints its URL.
 */
package standin.face;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class LicenceServer {
    private HttpServer httpServer;

    public static void main(String[] args) throws IOException {
        LicenceServer server = new LicenceServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8092);
        System.out.println("Face licence stand-in (refuses every licence): " + server.url());
    }

    /** Starts listening on 127.0.0.1 (port 0 picks a free port). */
    public LicenceServer start(int port) throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        httpServer.createContext("/", this::handle);
        httpServer.start();
        return this;
    }

    public void stop() {
        httpServer.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + httpServer.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String error;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            JsonObject request = JsonParser.parseString(
                    new String(Base64.getMimeDecoder().decode(body), StandardCharsets.UTF_8)).getAsJsonObject();
            error = !request.has("biz_token") ? "BAD_ARGUMENTS: biz_token"
                    : !request.has("auth_msg") ? "BAD_ARGUMENTS: auth_msg" : "BAD_ARGUMENTS: bundle_id";
        } catch (RuntimeException e) {
            error = "BAD_ARGUMENTS: request";
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("error", error);
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(400, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
