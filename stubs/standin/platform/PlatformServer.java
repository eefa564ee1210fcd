/*
 * Stand-in for the KZT/IDaaS platform server the SSO SDK talks to (not the real product): one
 * small HTTP server on 127.0.0.1 serving the config document and the auth-centre, identity,
 * platform, cert, strategy, risk, OTP, FIDO, face and gateway paths, in the SDK's envelope
 * {"code":"0","result":...} (a refusal is {"code":"<code>","error":"..."}). It keeps users,
 * sessions, the codes it hands out (printed, as an SMS or mail would deliver them), OTP secrets,
 * FIDO keys, devices and risk records in memory and answers from them and the request.
 *
 * Routes live in modules, each with a public static register(PlatformServer) method.
 */
package standin.platform;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlatformServer {

    /** Code the SDK answers with a new authentication context and a retry. */
    public static final String CONTEXT_EXPIRED = "010001004002";
    public static final String BAD_CREDENTIALS = "010001003001";
    public static final String BAD_CODE = "010001003002";
    public static final String SESSION_INVALID = "010001005001";
    public static final String NOT_FOUND = "010001006001";
    public static final String BAD_REQUEST = "010001007001";

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final SecureRandom RANDOM = new SecureRandom();

    /** Config document entries: name to path below the server's base URL. */
    public final Map<String, String> configPaths = new LinkedHashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    /** Authentication contexts from authInit, with the user a first factor identified. */
    public final Map<String, Context> contexts = new LinkedHashMap<>();
    /** Codes handed out, by "sms:"+mobile, "mail:"+email or "act:"+mobile. */
    public final Map<String, String> codes = new LinkedHashMap<>();
    public long sessionSeconds = 1800;
    /** The user an OTP key was last handed out to (for binding). */
    public User otpUser;
    /** Device reports received (static and dynamic), newest last. */
    public final List<JsonElement> reports = new ArrayList<>();

    private final List<Route> routes = new ArrayList<>();
    private HttpServer httpServer;
    private ExecutorService executor;

    public static void main(String[] args) throws IOException {
        PlatformServer server = new PlatformServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Platform stand-in: config server URL " + server.configUrl());
        for (User user : server.users.values()) {
            System.out.println("  user " + user.userName + " / " + user.password + " (mobile " + user.mobile
                    + ", mail " + user.email + ", id number " + user.idNumber + (user.activated ? "" : ", not activated")
                    + (user.secondFactor == null ? "" : ", then " + user.secondFactor) + ")");
        }
    }

    public PlatformServer() {
        for (String config : new String[]{"authServerUrl", "identityServerUrl", "certServerUrl",
                "strategyServerUrl", "riskServerUrl", "gatewayUrl"}) {
            configPaths.put(config, "");
        }
        configPaths.put("appDownloadUrl", "/download/");
        addUser("10001", "zhangsan", "张三", "Passw0rd", "13800000001", "zhangsan@example.com", "110101199001011234");
        addUser("10002", "lisi", "李四", "Init1234", "13800000002", "lisi@example.com", "110101199202022345").activated = false;
        addUser("10003", "wangfang", "王芳", "Passw0rd", "13800000003", "wangfang@example.com", "110101199303033456").secondFactor = "mobile_code";
        route("GET", "/config", request -> {
            JsonObject config = new JsonObject();
            configPaths.forEach((name, path) -> config.addProperty(name, baseUrl() + path));
            return config;
        });
        try {
            AuthRoutes.register(this);
            IdentityRoutes.register(this);
            ServiceRoutes.register(this);
            CaRoutes.register(this);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts listening on 127.0.0.1 (port 0 picks a free port). */
    public PlatformServer start(int port) throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        httpServer.setExecutor(executor);
        httpServer.createContext("/", this::handle);
        httpServer.start();
        return this;
    }

    public void stop() {
        httpServer.stop(0);
        executor.shutdownNow();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + httpServer.getAddress().getPort();
    }

    /** The URL to type on the server-config screen. */
    public String configUrl() {
        return baseUrl() + "/config";
    }

    /** Adds a route; a path segment {name} matches any segment, read with Request.param(name). */
    public void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern.split("/"), handler));
    }

    public synchronized User addUser(String id, String userName, String displayName, String password,
                                     String mobile, String email, String idNumber) {
        User user = new User();
        user.id = id;
        user.userName = userName;
        user.displayName = displayName;
        user.password = password;
        user.mobile = mobile;
        user.email = email;
        user.idNumber = idNumber;
        users.put(id, user);
        return user;
    }

    /** The user whose id, name, mobile or mail is key, or null. */
    public synchronized User findUser(String key) {
        for (User user : users.values()) {
            if (key != null && (key.equals(user.id) || key.equals(user.userName) || key.equals(user.mobile) || key.equals(user.email))) {
                return user;
            }
        }
        return null;
    }

    public User requireUser(String key) {
        User user = findUser(key);
        if (user == null) throw new Refused(NOT_FOUND, "用户不存在");
        return user;
    }

    /** Hands out a 6-digit code for target (e.g. "sms:138..."), printed as its delivery. */
    public synchronized String handOutCode(String target) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(target, code);
        System.out.println("Platform stand-in: code for " + target + " is " + code);
        return code;
    }

    /** Checks and uses up the code last handed out for target. */
    public synchronized void checkCode(String target, String code) {
        if (code == null || !code.equals(codes.get(target))) {
            throw new Refused(BAD_CODE, "验证码错误");
        }
        codes.remove(target);
    }

    /** The code last handed out for target, as the phone or mailbox would show it. */
    public synchronized String lastCode(String target) {
        return codes.get(target);
    }

    public synchronized Session newSession(User user, String deviceId) {
        Session session = new Session();
        session.id = UUID.randomUUID().toString().replace("-", "");
        session.userId = user.id;
        session.deviceId = deviceId;
        session.expireAt = System.currentTimeMillis() + sessionSeconds * 1000;
        sessions.put(session.id, session);
        return session;
    }

    public synchronized Session requireSession(String sessionId) {
        Session session = sessionId == null ? null : sessions.get(sessionId);
        if (session == null || session.expireAt < System.currentTimeMillis()) {
            throw new Refused(SESSION_INVALID, "会话已失效，请重新登录");
        }
        return session;
    }

    /** The login result the SDK reads as NextAuthBean. */
    public JsonObject sessionResult(Session session) {
        JsonObject result = new JsonObject();
        result.addProperty("sessionId", session.id);
        result.addProperty("expireIn", (session.expireAt - System.currentTimeMillis()) / 1000);
        result.addProperty("expireTime", session.expireAt / 1000);
        User user = users.get(session.userId);
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("id", user.id);
        userInfo.addProperty("displayName", user.displayName);
        result.add("userInfo", userInfo);
        return result;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] bytes;
        String contentType = "application/json;charset=UTF-8";
        JsonObject envelope = new JsonObject();
        try {
            Request request = new Request(exchange);
            Object result = null;
            boolean found = false;
            for (Route route : routes) {
                if (route.matches(request)) {
                    found = true;
                    synchronized (this) {
                        result = route.handler.handle(request);
                    }
                    break;
                }
            }
            if (!found) {
                status = 404;
                envelope.addProperty("status", "404");
                envelope.addProperty("error", "no route " + request.method + " " + request.path);
            } else if (result instanceof Raw) {
                contentType = ((Raw) result).contentType;
            } else {
                envelope.addProperty("code", "0");
                envelope.add("result", result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
            }
            bytes = result instanceof Raw ? ((Raw) result).bytes : GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        } catch (Refused e) {
            envelope.addProperty("code", e.code);
            envelope.addProperty("error", e.getMessage());
            bytes = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            envelope.addProperty("status", "500");
            envelope.addProperty("error", String.valueOf(e));
            bytes = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A refusal, answered as {"code": code, "error": message}. */
    public static class Refused extends RuntimeException {
        final String code;

        public Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A body sent as is instead of the envelope. */
    public static class Raw {
        final String contentType;
        final byte[] bytes;

        public Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public static class User {
        public String id, userName, displayName, password, mobile, email, idNumber;
        public boolean activated = true;
        /** Bound OTP secret (Base32) and one generated but not yet bound. */
        public String otpSecret, otpPending;
        /** Authentication type asked for after the first one, or null. */
        public String secondFactor;
        /** Enrolled face (Base64 image). */
        public String face;
        public final Map<String, Device> devices = new LinkedHashMap<>();
    }

    public static class Context {
        public String id, userId, random;
        /** The device the app described in authInit. */
        public JsonObject device;
    }

    /** A device a user logged in from, as the SDK reads LoginDeviceBean. */
    public static class Device {
        public String id, deviceId, deviceName, deviceOs, deviceType;
        public int deviceStatus = 1;
        public boolean isCurrentDevice;
        public long lastLoginTime;
    }

    public static class Session {
        public String id, userId, deviceId;
        public long expireAt;
    }

    public static class Request {
        public final String method, path, body;
        public final Map<String, String> params = new LinkedHashMap<>();
        private final HttpExchange exchange;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(out);
            }
            body = out.toString(StandardCharsets.UTF_8);
            parsePairs(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parsePairs(body);
            }
        }

        private void parsePairs(String pairs) {
            if (pairs == null || pairs.isEmpty()) return;
            for (String pair : pairs.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        /** A query, form or path parameter, or null. */
        public String param(String name) {
            return params.get(name);
        }

        /** The body as a JSON object ({} when empty). */
        public JsonObject json() {
            return body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        }

        /** The body's "data" object, as most auth-centre calls wrap their fields. */
        public JsonObject data() {
            JsonObject json = json();
            return json.has("data") && json.get("data").isJsonObject() ? json.getAsJsonObject("data") : json;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    private static class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String[] segments, Handler handler) {
            this.method = method;
            this.segments = segments;
            this.handler = handler;
        }

        boolean matches(Request request) {
            String[] parts = request.path.split("/");
            if (!method.equals(request.method) || parts.length != segments.length) return false;
            Map<String, String> found = new LinkedHashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (segments[i].startsWith("{")) {
                    found.put(segments[i].substring(1, segments[i].length() - 1), parts[i]);
                } else if (!segments[i].equals(parts[i])) {
                    return false;
                }
            }
            request.params.putAll(found);
            return true;
        }
    }
}
