/*
 * Cert, strategy, risk, gateway and download routes of the platform stand-in server
 * (stubs/standin/platform): online certificates issued from PKCS#10 requests by the server's own
 * CA (/api/pimp/), terminal policies, server time and risk logs (/api/idaas-pc-pap/), the user's
 * risk records (/api/id-risk/) and client package downloads (the gateway's client policy is in
 * CaRoutes).
 */
package standin.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import standin.platform.PlatformServer.Refused;
import standin.platform.PlatformServer.Session;

public class ServiceRoutes {
    /** Terminal policies: code, name, risk level (10 low, 20 middle, 30 high), action. */
    static final String[][] POLICIES = {
            {"mb_terminal_policy_risk_system_xtroot", "系统已root", "30", "mantle_deny"},
            {"mb_terminal_policy_risk_system_time_exception", "系统时间异常", "20", "upload_log"},
            {"mb_terminal_policy_risk_system_spmm_not_open", "未设置锁屏密码", "10", "upload_log"},
            {"mb_terminal_policy_risk_system_open_usb", "已开启USB调试", "20", "upload_log"},
            {"mb_terminal_policy_risk_system_wifi_agent", "WiFi使用了代理", "20", "upload_log"},
    };

    private final PlatformServer server;
    private final KeyPair caKey;
    private final X500Name caName = new X500Name("CN=Platform Stand-in CA");
    /** Issued certificates: serial (hex) to {subjectId, "revoked" or ""}. */
    private final Map<String, String[]> certs = new HashMap<>();
    /** Risk records by user id, then policy code. */
    private final Map<String, Map<String, JsonObject>> risks = new HashMap<>();

    public static void register(PlatformServer server) throws Exception {
        new ServiceRoutes(server);
    }

    private ServiceRoutes(PlatformServer server) throws Exception {
        this.server = server;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        caKey = generator.generateKeyPair();

        server.route("POST", "/api/pimp/v5/cert/{subjectId}/issue", request -> issue(request.param("subjectId"), request.json()));
        server.route("POST", "/api/pimp/v5/cert/{subjectId}/revoke", request -> {
            String[] cert = certs.get(AuthRoutes.string(request.json(), "serialNumber"));
            if (cert == null || !cert[0].equals(request.param("subjectId")) || !cert[1].isEmpty()) {
                throw new Refused(PlatformServer.NOT_FOUND, "证书不存在或已吊销");
            }
            cert[1] = "revoked";
            return true;
        });
        server.route("POST", "/api/idaas-pc-pap/v5/log/upload", request -> uploadLog(request.json()));
        server.route("GET", "/api/idaas-pc-pap/v5/biz-data", request -> {
            if ("terminal_policy_sync_time".equals(request.param("bizType"))) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                format.setTimeZone(TimeZone.getTimeZone("GMT"));
                JsonObject time = new JsonObject();
                time.addProperty("gmtTime", format.format(new Date()));
                time.addProperty("currentTimeZone", TimeZone.getDefault().getID());
                time.addProperty("currentTimeZoneTimeStamp", String.valueOf(System.currentTimeMillis()));
                return time;
            }
            if ("terminal_policy_sync_policy".equals(request.param("bizType"))) {
                JsonArray list = new JsonArray();
                for (int i = 0; i < POLICIES.length; i++) {
                    JsonObject policy = new JsonObject();
                    policy.addProperty("id", String.valueOf(i + 1));
                    policy.addProperty("policyCode", POLICIES[i][0]);
                    policy.addProperty("policyName", POLICIES[i][1]);
                    policy.addProperty("riskLevel", POLICIES[i][2]);
                    policy.addProperty("policyAction", POLICIES[i][3]);
                    policy.addProperty("codeType", "risk_system");
                    policy.addProperty("status", "enabled");
                    list.add(policy);
                }
                return list;
            }
            throw new Refused(PlatformServer.BAD_REQUEST, "未知的业务类型");
        });
        server.route("GET", "/api/id-risk/v5/id-risk/user/risk/list", request -> {
            JsonArray records = new JsonArray();
            risks.getOrDefault(currentUserId(), new LinkedHashMap<>()).values().stream()
                    .skip((long) Integer.parseInt(request.param("pageNo")) * Integer.parseInt(request.param("pageSize")))
                    .limit(Integer.parseInt(request.param("pageSize"))).forEach(records::add);
            JsonObject result = new JsonObject();
            result.add("records", records);
            return result;
        });
        server.route("POST", "/api/id-risk/v5/id-risk/user/risk/handle", request -> {
            JsonObject record = risks.getOrDefault(currentUserId(), new HashMap<>()).get(AuthRoutes.string(request.json(), "ruleCode"));
            if (record == null || !record.get("exist").getAsBoolean()) throw new Refused(PlatformServer.NOT_FOUND, "风险不存在或已处理");
            record.addProperty("exist", false);
            return true;
        });
        server.route("GET", "/download/{name}", request -> {
            // Only the package the version check offers is there.
            if (!request.param("name").equals("Security-" + IdentityRoutes.LATEST_VERSION + ".apk")) throw new Refused(PlatformServer.NOT_FOUND, "文件不存在");
            return new PlatformServer.Raw("application/vnd.android.package-archive",
                    ("client package " + request.param("name") + " (platform stand-in)").getBytes(StandardCharsets.UTF_8));
        });
    }

    private JsonObject issue(String subjectId, JsonObject body) throws Exception {
        String p10 = AuthRoutes.string(body, "p10");
        if (p10 == null) throw new Refused(PlatformServer.BAD_REQUEST, "证书请求为空");
        PKCS10CertificationRequest csr = new PKCS10CertificationRequest(StandinCrypto.b64(p10));
        BigInteger serial = new BigInteger(64, PlatformServer.RANDOM);
        long now = System.currentTimeMillis();
        X509v3CertificateBuilder builder = new X509v3CertificateBuilder(caName, serial, new Date(now - 60000),
                new Date(now + 365L * 24 * 3600 * 1000), csr.getSubject(), csr.getSubjectPublicKeyInfo());
        byte[] cert = new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(caKey.getPrivate()))).getEncoded();
        certs.put(serial.toString(16), new String[]{subjectId, ""});
        JsonObject result = new JsonObject();
        result.addProperty("serialNumber", serial.toString(16));
        result.addProperty("cert", Base64.getEncoder().encodeToString(cert));
        return result;
    }

    /** Records the risks a terminal reported for its user (riskStatusCode 1 = present). */
    private Object uploadLog(JsonObject log) {
        String userId = String.valueOf(log.has("operateId") ? log.get("operateId").getAsLong() : 0);
        Map<String, JsonObject> records = risks.computeIfAbsent(userId, id -> new LinkedHashMap<>());
        JsonArray events = log.has("eventMsgList") ? log.getAsJsonArray("eventMsgList") : new JsonArray();
        for (JsonElement element : events) {
            JsonObject event = element.getAsJsonObject();
            JsonObject record = new JsonObject();
            record.addProperty("riskName", AuthRoutes.string(event, "eventMsg"));
            record.addProperty("riskCode", AuthRoutes.string(event, "policyCode"));
            String level = "10";
            for (String[] policy : POLICIES) {
                if (policy[0].equals(AuthRoutes.string(event, "policyCode"))) level = policy[2];
            }
            record.addProperty("riskLevel", level);
            record.addProperty("exist", event.has("riskStatusCode") && event.get("riskStatusCode").getAsInt() == 1);
            records.put(AuthRoutes.string(event, "policyCode"), record);
        }
        return true;
    }

    /** The risk service has no session in its calls: it answers for the user who logged in last. */
    private String currentUserId() {
        Session last = null;
        for (Session session : server.sessions.values()) last = session;
        return last == null ? "" : last.userId;
    }
}
