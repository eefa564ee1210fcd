// Stand-in for the VPN gateway (portal, SSO and VPN node services), a server that commands other
// machines and so is not rebuilt: one HTTPS server on 127.0.0.1 with the portal paths under /nsag/
// and the SSO paths under /sso/, keeping users, codes, tickets, sessions and VPN addresses in memory
// and answering from them and the request. A key login signs a random the gateway handed out (CMS
// signed data holding it); the signer certificate's common name is the user. Run:
// main(port [user:password[:mobile[:mfa]]...]).
package standin.gateway;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import okhttp3.tls.HandshakeCertificates;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Base64;
import okhttp3.tls.HeldCertificate;

/**
 * Routes each HTTPS request by path: sso serves the /sso/v1/ calls (SMS codes, signing randoms,
 * ticket-granting tickets), and handle itself serves the portal. A client goes in order: a login
 * gives a TGT, a POST to tickets/{TGT} with a service field gives a one-use service ticket,
 * /nsag/login trades that for an NSAG_SESSION cookie, and only that cookie opens the /nsag/v1/my/
 * paths. An mfa user's password or key login leaves the TGT incomplete, and so unusable, until
 * tickets/{TGT}/reAuth passes an SMS login of the same user. Runtime errors in a handler come back
 * as a 500 in the JSON error envelope.
 */
public class Gateway {
    /** A user of the gateway; mfa users must add an SMS code after their password. */
    public static final class User {
        final String name, password, mobile;
        final boolean mfa;

        User(String name, String password, String mobile, boolean mfa) {
            this.name = name;
            this.password = password;
            this.mobile = mobile;
            this.mfa = mfa;
        }
    }

    /** A ticket-granting ticket: whose it is, and whether all its factors were given. */
    static final class Tgt {
        final String user;
        volatile boolean complete;
        volatile long lastUsed = System.currentTimeMillis();
        final long created = lastUsed;

        Tgt(String user, boolean complete) {
            this.user = user;
            this.complete = complete;
        }
    }

    static final long IDLE_MS = 30 * 60_000L, LIVE_MS = 8 * 3600_000L;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, Boolean> randoms = new ConcurrentHashMap<>();
    private final Map<String, Tgt> tgts = new ConcurrentHashMap<>();
    private final Map<String, String> serviceTickets = new ConcurrentHashMap<>();
    private final Map<String, String> portalSessions = new ConcurrentHashMap<>();
    private final Map<String, String> vpnIps = new ConcurrentHashMap<>();
    private HttpsServer server;

    public static void main(String[] args) throws Exception {
        Gateway gateway = new Gateway();
        for (int i = 1; i < args.length; i++) {
            String[] u = args[i].split(":");
            gateway.addUser(u[0], u[1], u.length > 2 ? u[2] : null, u.length > 3 && Boolean.parseBoolean(u[3]));
        }
        int port = gateway.start(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
        System.out.println("gateway listening on https://127.0.0.1:" + port);
    }

    public void addUser(String name, String password, String mobile, boolean mfa) {
        users.put(name, new User(name, password, mobile, mfa));
    }

    /** The last SMS code sent to this mobile, as the phone would show it. */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Whether any TGT is live. */
    public boolean hasAnyTicket() {
        return !tgts.isEmpty();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public int start(int port) throws IOException {
        HeldCertificate cert = new HeldCertificate.Builder().commonName("127.0.0.1")
                .addSubjectAlternativeName("127.0.0.1").addSubjectAlternativeName("localhost").build();
        HandshakeCertificates tls = new HandshakeCertificates.Builder().heldCertificate(cert).build();
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls.sslContext()));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                reply(exchange, 500, error(500, String.valueOf(e)));
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private String base() {
        return "https://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        if (path.startsWith("/sso/v1/")) {
            String raw = method.equals("POST") ? new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : null;
            sso(ex, method, path.substring("/sso/v1/".length()), raw == null ? query : form(raw), raw);
        } else if (path.equals("/nsag/v1/pub/android/policy")) {
            JsonObject android = new JsonObject();
            android.add("sso", gson.toJsonTree(Map.of("ssoUrl", base() + "/sso/",
                    "supportAuthMethods", Map.of("password", Map.of("enabled", true), "sms", Map.of("enabled", true),
                            "cert", Map.of("enabled", true)))));
            android.add("nodes", gson.toJsonTree(List.of(Map.of("id", "node1", "url", base()))));
            reply(ex, 200, data(Map.of("android", android)));
        } else if (path.equals("/nsag/login")) {
            String user = serviceTickets.remove(String.valueOf(query.get("ticket")));
            if (user == null) {
                reply(ex, 401, error(40100, "ticket 无效"));
                return;
            }
            String sid = UUID.randomUUID().toString();
            portalSessions.put(sid, user);
            ex.getResponseHeaders().add("Set-Cookie", "NSAG_SESSION=" + sid + "; Path=/; Secure; HttpOnly");
            reply(ex, 200, "ok");
        } else if (path.startsWith("/nsag/v1/my/")) {
            String user = portalUser(ex);
            if (user == null) {
                reply(ex, 401, error(40100, "未登录"));
            } else if (path.endsWith("/vpn/ip")) {
                String ip = vpnIps.computeIfAbsent(user, u -> "10.8.0." + (2 + vpnIps.size()) + "/16");
                reply(ex, 200, data(Map.of("ip", ip, "recoveryTime", "")));
            } else if (path.endsWith("/policy")) {
                Map<String, Object> access = Map.of("type", "l3_vpn", "nodeId", "node1", "nodeUrl", base(), "network", "10.8.0.0/16");
                Map<String, Object> resource = Map.of("dest", Map.of("address", "10.9.0.0/16"), "access", List.of(access));
                reply(ex, 200, data(Map.of("appResources", List.of(resource), "dns", List.of("10.8.0.1"))));
            } else if (path.endsWith("/vpn/ticket")) {
                Map<String, Object> ticket = new LinkedHashMap<>();
                for (String k : new String[]{"cipher", "id", "rkey", "rIV", "wkey", "wIV"}) ticket.put(k, hex(16));
                ticket.put("expire", String.valueOf(System.currentTimeMillis() + LIVE_MS));
                ticket.put("inactive", String.valueOf(IDLE_MS / 1000));
                reply(ex, 200, data(ticket));
            } else {
                reply(ex, 404, error(40400, "not found: " + path));
            }
        } else {
            reply(ex, 404, error(40400, "not found: " + path));
        }
    }

    private void sso(HttpExchange ex, String method, String path, Map<String, String> form, String raw) throws IOException {
        String[] p = path.split("/");
        if (path.equals("sso/getVerifyCode") && method.equals("POST")) {
            JsonObject req = gson.fromJson(raw, JsonObject.class);
            String mobile = req.get("mobile").getAsString();
            String code = String.format("%06d", random.nextInt(1_000_000));
            smsCodes.put(mobile, code);
            reply(ex, 200, "{\"sent\":true}");
        } else if (path.equals("svs/random") && method.equals("GET")) {
            String r = hex(16);
            randoms.put(r, true);
            reply(ex, 200, data(Map.of("random", r)));
        } else if (path.equals("tickets") && method.equals("POST")) {
            login(ex, form, null);
        } else if (p.length == 3 && p[0].equals("tickets") && p[2].equals("reAuth") && method.equals("POST")) {
            login(ex, form, p[1]);
        } else if (p.length >= 2 && p[0].equals("tickets")) {
            Tgt tgt = tgts.get(p[1]);
            if (tgt != null && tgt.lastUsed + IDLE_MS < System.currentTimeMillis()) {
                tgts.remove(p[1]);
                tgt = null;
            }
            if (tgt == null || !tgt.complete) {
                reply(ex, 404, error(40401, "TGT 不存在或已过期"));
            } else if (p.length == 3 && p[2].equals("status")) {
                reply(ex, 200, data(Map.of("expired", false, "failedNum", 2, "idleExpire", tgt.lastUsed + IDLE_MS,
                        "liveExpire", tgt.created + LIVE_MS, "nextCheck", IDLE_MS / 2000)));
            } else if (method.equals("DELETE")) {
                tgts.remove(p[1]);
                reply(ex, 200, "deleted");
            } else if (method.equals("POST") && form.get("service") != null) {
                tgt.lastUsed = System.currentTimeMillis();
                String st = "ST-" + hex(16);
                serviceTickets.put(st, tgt.user);
                reply(ex, 200, st);
            } else {
                reply(ex, 400, error(40000, "bad request"));
            }
        } else {
            reply(ex, 404, error(40400, "not found: " + path));
        }
    }

    /** Checks one factor; a user with mfa gets an incomplete TGT and is asked for an SMS code. */
    private void login(HttpExchange ex, Map<String, String> form, String reAuth) throws IOException {
        if (ex.getRequestHeaders().getFirst("Terminal-Info") == null) {
            reply(ex, 400, error(40002, "缺少终端信息"));
            return;
        }
        Tgt previous = reAuth == null ? null : tgts.get(reAuth);
        if (reAuth != null && previous == null) {
            reply(ex, 404, error(40401, "TGT 不存在或已过期"));
            return;
        }
        String type = form.getOrDefault("type", "password");
        User user = null;
        if (type.equals("password")) {
            User u = users.get(String.valueOf(form.get("username")));
            if (u != null && u.password.equals(form.get("password"))) user = u;
        } else if (type.equals("sms")) {
            String mobile = form.get("mobile");
            if (mobile != null && form.get("verifyCode") != null && form.get("verifyCode").equals(smsCodes.remove(mobile))) {
                for (User u : users.values()) if (mobile.equals(u.mobile)) user = u;
            }
        } else if (type.equals("svs")) {
            user = users.get(String.valueOf(signer(form.get("random"), form.get("signMessage"))));
        } else {
            reply(ex, 400, error(40003, "不支持的登录方式 " + type));
            return;
        }
        if (user == null || (previous != null && !previous.user.equals(user.name))) {
            reply(ex, 401, error(40001, "认证失败"));
            return;
        }
        if (previous != null) {
            previous.complete = true;
            reply(ex, 201, reAuth);
            return;
        }
        String id = "TGT-" + hex(16);
        boolean second = user.mfa && !type.equals("sms");
        tgts.put(id, new Tgt(user.name, !second));
        if (second) {
            Map<String, Object> mfa = Map.of("authMethods", List.of("sms"), "tgtId", id, "name", user.name,
                    "mobile", String.valueOf(user.mobile), "reAuthReason", "mfa");
            JsonObject err = new JsonObject();
            err.addProperty("code", 40007);
            err.addProperty("message", "需要二次认证");
            err.add("errorData", gson.toJsonTree(mfa));
            reply(ex, 401, envelope("error", err));
            return;
        }
        reply(ex, 201, id);
    }

    /** The common name of whoever signed this random, once, if the signature holds; else null. */
    private String signer(String random, String signMessage) {
        if (random == null || signMessage == null || randoms.remove(random) == null) return null;
        try {
            CMSSignedData signed = new CMSSignedData(Base64.decode(signMessage));
            if (!random.equals(new String((byte[]) signed.getSignedContent().getContent(), StandardCharsets.UTF_8))) return null;
            SignerInformation info = signed.getSignerInfos().getSigners().iterator().next();
            @SuppressWarnings("unchecked")
            Collection<X509CertificateHolder> certs = signed.getCertificates().getMatches(info.getSID());
            X509CertificateHolder cert = certs.iterator().next();
            if (!info.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider(new BouncyCastleProvider()).build(cert))) return null;
            RDN[] cn = cert.getSubject().getRDNs(BCStyle.CN);
            return cn.length == 0 ? null : IETFUtils.valueToString(cn[0].getFirst().getValue());
        } catch (Exception e) {
            return null;
        }
    }

    private String portalUser(HttpExchange ex) {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies == null) return null;
        for (String header : cookies) {
            for (String c : header.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("NSAG_SESSION")) return portalSessions.get(kv[1]);
            }
        }
        return null;
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private String envelope(String key, Object value) {
        JsonObject o = new JsonObject();
        o.addProperty("id", UUID.randomUUID().toString());
        o.addProperty("apiVersion", "1.0");
        o.add(key, gson.toJsonTree(value));
        return o.toString();
    }

    private String data(Object value) {
        return envelope("data", value);
    }

    private String error(int code, String message) {
        return envelope("error", Map.of("code", code, "message", message));
    }

    private static void reply(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", body.startsWith("{") ? "application/json;charset=utf-8" : "text/plain;charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
