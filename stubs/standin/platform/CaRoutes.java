/*
 * CDS routes of the platform stand-in server (stubs/standin/platform), below /cds/ (the config
 * document's cdsServerUrl): the certificate server the SMF library (SmfApi stand-in) talks to.
 * Captcha images (their codes printed, as the image would show them), password and SMS logins
 * of the server's users, and a small CA that certifies PKCS#10 requests (CN = user name,
 * UID = user id), renews, revokes and answers status queries from the certificates it issued.
 * It also plays the gateway of the SSL-certificate login: the client policy
 * (/api/gateway/v1/client/policy) names an HTTPS port that asks for a client certificate of this
 * CA and forwards each request to the server's own port, handing an ssl_cert login the verified
 * certificate.
 */
package standin.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;

import standin.platform.PlatformServer.Refused;
import standin.platform.PlatformServer.User;

public class CaRoutes {
    static final String CDS = "/cds/";
    private static final long DAY = 24L * 3600 * 1000;

    private final PlatformServer server;
    private final KeyPair caKey;
    private final X500Name caName = new X500Name("CN=CDS Stand-in CA,O=Platform Stand-in");
    private final X509Certificate caCert;
    private HttpsServer gateway;
    /** Logged-in CDS sessions: token to user id. */
    private final Map<String, String> tokens = new HashMap<>();
    /** Issued certificates by cid (serial in hex). */
    private final Map<String, Issued> issued = new LinkedHashMap<>();

    private static class Issued {
        String userId;
        X509CertificateHolder cert;
        boolean revoked;
    }

    public static void register(PlatformServer server) throws Exception {
        new CaRoutes(server);
    }

    private CaRoutes(PlatformServer server) throws Exception {
        this.server = server;
        server.configPaths.put("cdsServerUrl", "/cds");
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        caKey = generator.generateKeyPair();
        long now = System.currentTimeMillis();
        caCert = new JcaX509CertificateConverter().getCertificate(new X509v3CertificateBuilder(caName, BigInteger.ONE,
                new Date(now - DAY), new Date(now + 3650 * DAY), caName, SubjectPublicKeyInfo.getInstance(caKey.getPublic().getEncoded()))
                .addExtension(Extension.basicConstraints, true, new BasicConstraints(true))
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(caKey.getPrivate())));

        server.route("GET", "/api/gateway/v1/client/policy", request -> {
            JsonObject service = new JsonObject();
            service.addProperty("host", "127.0.0.1");
            service.addProperty("port", gatewayPort());
            service.addProperty("ca", Base64.getEncoder().encodeToString(caCert.getEncoded()));
            JsonArray services = new JsonArray();
            services.add(service);
            JsonObject policy = new JsonObject();
            policy.add("services", services);
            return policy;
        });

        server.route("POST", CDS + "auth/init", request -> {
            String id = AuthRoutes.string(request.json(), "id");
            User user = server.findUser(id);
            if (user != null && user.mobile.equals(id)) {
                server.handOutCode("cds:" + id);
            }
            String captchaId = UUID.randomUUID().toString();
            JsonObject result = new JsonObject();
            result.addProperty("captchaId", captchaId);
            result.addProperty("image", captcha(server.handOutCode("captcha:" + captchaId)));
            return result;
        });
        server.route("POST", CDS + "auth/pwd", request -> {
            JsonObject body = request.json();
            server.checkCode("captcha:" + AuthRoutes.string(body, "captchaId"), AuthRoutes.string(body, "captcha"));
            User user = server.findUser(AuthRoutes.string(body, "user"));
            String pwd = AuthRoutes.string(body, "pwd");
            if (user == null || pwd == null || !user.password.equals(new String(StandinCrypto.b64(pwd), StandardCharsets.UTF_8))) {
                throw new Refused(PlatformServer.BAD_CREDENTIALS, "用户名或密码错误");
            }
            return token(user);
        });
        server.route("POST", CDS + "auth/sms", request -> {
            JsonObject body = request.json();
            server.checkCode("cds:" + AuthRoutes.string(body, "mobile"), AuthRoutes.string(body, "code"));
            return token(server.requireUser(AuthRoutes.string(body, "mobile")));
        });
        server.route("POST", CDS + "auth/check", request -> {
            user(request.json());
            return new JsonObject();
        });
        server.route("POST", CDS + "cert/enroll", request -> {
            JsonObject body = request.json();
            User user = user(body);
            PKCS10CertificationRequest p10 = new PKCS10CertificationRequest(StandinCrypto.b64(AuthRoutes.string(body, "p10")));
            if (!p10.isSignatureValid(new JcaContentVerifierProviderBuilder().setProvider("BC").build(p10.getSubjectPublicKeyInfo()))) {
                throw new Refused(PlatformServer.BAD_REQUEST, "证书请求签名错误");
            }
            return issue(user, p10.getSubjectPublicKeyInfo());
        });
        server.route("POST", CDS + "cert/delay", request -> {
            JsonObject body = request.json();
            Issued old = owned(user(body), AuthRoutes.string(body, "cid"));
            return issue(server.users.get(old.userId), old.cert.getSubjectPublicKeyInfo());
        });
        server.route("POST", CDS + "cert/revoke", request -> {
            JsonObject body = request.json();
            owned(user(body), AuthRoutes.string(body, "cid")).revoked = true;
            return new JsonObject();
        });
        server.route("POST", CDS + "cert/list", request -> {
            User user = user(request.json());
            JsonArray certs = new JsonArray();
            issued.forEach((cid, cert) -> {
                if (cert.userId.equals(user.id)) {
                    certs.add(entry(cid, cert));
                }
            });
            JsonObject result = new JsonObject();
            result.add("certs", certs);
            return result;
        });
        server.route("POST", CDS + "cert/status", request -> {
            String cid = AuthRoutes.string(request.json(), "cid");
            Issued cert = cid == null ? null : issued.get(cid.toLowerCase());
            if (cert == null) throw new Refused(PlatformServer.NOT_FOUND, "证书不存在");
            return entry(cid, cert);
        });
    }

    private JsonObject token(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.id);
        JsonObject result = new JsonObject();
        result.addProperty("token", token);
        return result;
    }

    private User user(JsonObject body) {
        String userId = tokens.get(AuthRoutes.string(body, "token"));
        if (userId == null) throw new Refused(PlatformServer.SESSION_INVALID, "请先登录证书服务");
        return server.users.get(userId);
    }

    private Issued owned(User user, String cid) {
        Issued cert = cid == null ? null : issued.get(cid.toLowerCase());
        if (cert == null || !cert.userId.equals(user.id)) throw new Refused(PlatformServer.NOT_FOUND, "证书不存在");
        if (cert.revoked) throw new Refused(PlatformServer.BAD_REQUEST, "证书已吊销");
        return cert;
    }

    private static JsonObject entry(String cid, Issued cert) {
        JsonObject entry = new JsonObject();
        entry.addProperty("cid", cid);
        entry.addProperty("subject", cert.cert.getSubject().toString());
        entry.addProperty("notAfter", cert.cert.getNotAfter().getTime());
        entry.addProperty("status", cert.revoked ? "revoked" : "valid");
        return entry;
    }

    /** Starts the gateway at the first policy request; its port. */
    private synchronized int gatewayPort() throws Exception {
        if (gateway == null) {
            long now = System.currentTimeMillis();
            X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new X509v3CertificateBuilder(caName,
                    BigInteger.TWO, new Date(now - DAY), new Date(now + 365 * DAY), new X500Name("CN=127.0.0.1"),
                    SubjectPublicKeyInfo.getInstance(caKey.getPublic().getEncoded()))
                    .addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.iPAddress, "127.0.0.1")))
                    .build(new JcaContentSignerBuilder("SHA256withRSA").build(caKey.getPrivate())));
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(null, null);
            keys.setKeyEntry("gateway", caKey.getPrivate(), new char[0], new Certificate[]{cert, caCert});
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, new char[0]);
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            trusted.load(null, null);
            trusted.setCertificateEntry("ca", caCert);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(trusted);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
            gateway = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            gateway.setHttpsConfigurator(new HttpsConfigurator(tls) {
                @Override
                public void configure(HttpsParameters params) {
                    SSLParameters ssl = tls.getDefaultSSLParameters();
                    ssl.setNeedClientAuth(true);
                    params.setSSLParameters(ssl);
                }
            });
            gateway.createContext("/", exchange -> forward((HttpsExchange) exchange));
            gateway.setExecutor(Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task, "ssl-gateway");
                thread.setDaemon(true);
                return thread;
            }));
            gateway.start();
        }
        return gateway.getAddress().getPort();
    }

    /** Passes a request to the server's HTTP port; an ssl_cert login gets the client's certificate. */
    private void forward(HttpsExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String text = new String(body, StandardCharsets.UTF_8);
        if (text.startsWith("{")) {
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            if ("ssl_cert".equals(AuthRoutes.string(json, "authnType"))) {
                JsonObject sslCert = new JsonObject();
                try {
                    sslCert.addProperty("cert", Base64.getEncoder().encodeToString(exchange.getSSLSession().getPeerCertificates()[0].getEncoded()));
                } catch (GeneralSecurityException e) {
                    throw new IOException(e);
                }
                json.add("ssl_cert", sslCert);
                body = json.toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + exchange.getRequestURI()).openConnection();
        connection.setRequestMethod(exchange.getRequestMethod());
        exchange.getRequestHeaders().forEach((name, values) -> {
            if (!name.equalsIgnoreCase("Host") && !name.equalsIgnoreCase("Content-Length")) {
                values.forEach(value -> connection.addRequestProperty(name, value));
            }
        });
        if (body.length > 0) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body);
        }
        int status = connection.getResponseCode();
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        byte[] reply = in == null ? new byte[0] : in.readAllBytes();
        exchange.getResponseHeaders().set("Content-Type", connection.getContentType());
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** A one-year signing certificate for the user's key, signed by the CA. */
    private JsonObject issue(User user, org.bouncycastle.asn1.x509.SubjectPublicKeyInfo key) throws Exception {
        BigInteger serial = new BigInteger(64, PlatformServer.RANDOM);
        X500Name subject = new X500NameBuilder(BCStyle.INSTANCE).addRDN(BCStyle.CN, user.userName).addRDN(BCStyle.UID, user.id).build();
        long now = System.currentTimeMillis();
        ContentSigner signer = new JcaContentSignerBuilder("SHA256withRSA").build(caKey.getPrivate());
        Issued cert = new Issued();
        cert.userId = user.id;
        cert.cert = new X509v3CertificateBuilder(caName, serial, new Date(now - DAY), new Date(now + 365 * DAY), subject, key)
                .addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation))
                .build(signer);
        issued.put(serial.toString(16), cert);
        JsonObject result = new JsonObject();
        result.addProperty("cid", serial.toString(16));
        result.addProperty("cert", Base64.getEncoder().encodeToString(cert.cert.getEncoded()));
        return result;
    }

    /** A PNG showing the code in seven-segment digits, Base64. */
    private static String captcha(String code) throws Exception {
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] rects = {{2, 0, 10, 2}, {12, 2, 2, 10}, {12, 14, 2, 10}, {2, 24, 10, 2}, {0, 14, 2, 10}, {0, 2, 2, 10}, {2, 12, 10, 2}};
        BufferedImage image = new BufferedImage(20 * code.length() + 8, 34, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < code.length(); i++) {
            int bits = segments[code.charAt(i) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((bits >> s & 1) != 0) {
                    g.fillRect(6 + 20 * i + rects[s][0], 4 + rects[s][1], rects[s][2], rects[s][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
