/*
 * Auth-centre routes of the platform stand-in server (stubs/standin/platform), below /authn-api/:
 * authentication contexts, login by each authentication type, SMS and mail codes, sessions,
 * tickets, QR login, signing randoms, second-factor (general-auth) calls, OTP tokens and face
 * templates; FIDO through FidoRoutes.
 */
package standin.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import standin.platform.PlatformServer.Context;
import standin.platform.PlatformServer.Device;
import standin.platform.PlatformServer.Refused;
import standin.platform.PlatformServer.Request;
import standin.platform.PlatformServer.Session;
import standin.platform.PlatformServer.User;

public class AuthRoutes {
    static final String AUTH = "/authn-api/v5/";
    /** Login types offered after authInit, each with its config (instance id = type). */
    static final String[] LOGIN_TYPES = {"pwd", "mobile_code", "email_code", "dynamic_token", "id_number",
            "pki_cert", "ssl_cert", "fido_uaf", "face", "real_person", "mobile_auto_login"};

    private final PlatformServer server;
    private final FidoRoutes fido;
    private final KeyPair pwdKey;
    /** Randoms handed out to sign, by context or session id. */
    private final Map<String, String> randoms = new HashMap<>();
    /** Tickets: ticket to user id. */
    private final Map<String, String> tickets = new HashMap<>();
    /** QR codes waiting to be scanned: id to {appId, nonce, userId}. */
    private final Map<String, JsonObject> qrCodes = new HashMap<>();
    /** Second-factor contexts: id to the types asked for. */
    private final Map<String, JsonArray> secondContexts = new HashMap<>();

    public static void register(PlatformServer server) throws Exception {
        new AuthRoutes(server);
    }

    private AuthRoutes(PlatformServer server) throws Exception {
        this.server = server;
        fido = new FidoRoutes(server);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        pwdKey = generator.generateKeyPair();

        server.route("POST", AUTH + "authn/sdk/init", request -> {
            Context context = new Context();
            context.id = UUID.randomUUID().toString();
            context.device = request.data().getAsJsonObject("device");
            server.contexts.put(context.id, context);
            JsonObject result = nextAuth(LOGIN_TYPES);
            result.addProperty("authnContextId", context.id);
            return result;
        });
        server.route("POST", AUTH + "authn/sdk/login", request -> login(request.json()));
        server.route("POST", AUTH + "authn/sdk/v2/login", request -> login(request.json()));
        server.route("POST", AUTH + "authn/sdk/mobileCode/send", request -> {
            server.requireUser(request.data().get("mobile").getAsString());
            server.handOutCode("sms:" + request.data().get("mobile").getAsString());
            return true;
        });
        server.route("POST", AUTH + "emailCode/send", request -> {
            server.requireUser(request.body.trim());
            server.handOutCode("mail:" + request.body.trim());
            return true;
        });
        server.route("POST", AUTH + "authn/sdk/logout", request -> {
            server.requireSession(string(request.json(), "sessionId"));
            server.sessions.remove(string(request.json(), "sessionId"));
            return true;
        });
        server.route("POST", AUTH + "authn/sdk/session/renew", request -> {
            Session session = server.requireSession(string(request.data(), "sessionId"));
            session.expireAt = System.currentTimeMillis() + server.sessionSeconds * 1000;
            return server.sessionResult(session);
        });
        server.route("POST", AUTH + "authn/sdk/random", request -> {
            JsonObject data = request.data();
            String owner = data.has("sessionId") ? server.requireSession(string(data, "sessionId")).id : requireContext(string(data, "authnContextId")).id;
            return random(owner);
        });
        server.route("POST", AUTH + "authn/sdk/ticket", request -> ticket(request.json()));
        server.route("POST", AUTH + "authn/sdk/auto/ticket", request -> {
            JsonObject result = ticket(request.json());
            result.addProperty("expireIn", 60);
            return result;
        });
        server.route("POST", AUTH + "authn/sdk/login/continue", request -> {
            JsonObject result = ticket(request.json());
            result.addProperty("serviceUrl", string(request.json(), "serviceUrl"));
            return result;
        });
        qrRoutes();
        secondAuthRoutes();
        otpRoutes();
        faceRoutes();
    }

    private Object login(JsonObject body) throws Exception {
        Context context = requireContext(string(body, "authnContextId"));
        String type = string(body, "authnType");
        User user = authenticate(type, body, context.id);
        if (!user.activated) {
            throw new Refused(PlatformServer.BAD_CREDENTIALS, "账号未激活");
        }
        if (context.userId != null && !context.userId.equals(user.id)) {
            throw new Refused(PlatformServer.BAD_CREDENTIALS, "两次认证的用户不一致");
        }
        if (user.secondFactor != null && context.userId == null) {
            // first factor passed: the same context must now pass the user's second factor
            context.userId = user.id;
            JsonObject result = nextAuth(user.secondFactor);
            result.addProperty("enhancedAuth", true);
            JsonObject names = new JsonObject();
            names.addProperty(user.secondFactor, "mobile_code".equals(user.secondFactor) ? user.mobile : user.userName);
            result.add("nextAuthUserNameShowMap", names);
            return result;
        }
        server.contexts.remove(context.id);
        Session session = server.newSession(user, string(body, "deviceInfo"));
        recordDevice(user, session.deviceId, context.device);
        return server.sessionResult(session);
    }

    /** Checks the credentials of one authentication type; returns the user they prove. */
    User authenticate(String type, JsonObject body, String randomOwner) throws Exception {
        JsonObject p = body.has(reqKey(type)) && body.get(reqKey(type)).isJsonObject() ? body.getAsJsonObject(reqKey(type)) : new JsonObject();
        switch (type == null ? "" : type) {
            case "pwd": {
                User user = server.findUser(string(p, "userName"));
                String pwd = string(p, "passWord");
                String encrypt = string(p, "pwdEncrypt");
                if (user != null && pwd != null) {
                    if ("RSA".equals(encrypt)) {
                        pwd = StandinCrypto.rsaDecrypt(pwdKey.getPrivate(), pwd);
                    } else if ("SHA-256".equals(encrypt)) {
                        pwd = pwd.equalsIgnoreCase(StandinCrypto.sha256Hex(user.password)) ? user.password : null;
                    }
                    if (user.password.equals(pwd)) return user;
                }
                throw new Refused(PlatformServer.BAD_CREDENTIALS, "用户名或密码错误");
            }
            case "id_number": {
                User user = server.findUser(string(p, "userName"));
                String number = string(p, "number");
                if (user != null && number != null && (number.equals(user.idNumber) || number.equalsIgnoreCase(StandinCrypto.sha256Hex(user.idNumber)))) {
                    return user;
                }
                throw new Refused(PlatformServer.BAD_CREDENTIALS, "用户名或证件号错误");
            }
            case "dynamic_token": {
                User user = server.findUser(string(p, "userName"));
                if (user != null && StandinCrypto.totpMatches(user.otpSecret, string(p, "otpToken"))) return user;
                throw new Refused(PlatformServer.BAD_CODE, "动态码错误");
            }
            case "mobile_code":
                server.checkCode("sms:" + string(p, "mobile"), string(p, "code"));
                return server.requireUser(string(p, "mobile"));
            case "email_code":
                server.checkCode("mail:" + string(p, "email"), string(p, "code"));
                return server.requireUser(string(p, "email"));
            case "pki_cert":
                return certUser(string(p, "signData"), randoms.remove(randomOwner));
            case "ssl_cert": {
                // the certificate the SSL gateway (CaRoutes) verified; CN = user name
                if (string(p, "cert") == null) throw new Refused(PlatformServer.BAD_CREDENTIALS, "请通过SSL网关登录");
                X509CertificateHolder cert = new X509CertificateHolder(StandinCrypto.b64(string(p, "cert")));
                return server.requireUser(cert.getSubject().getRDNs(org.bouncycastle.asn1.x500.style.BCStyle.CN)[0].getFirst().getValue().toString());
            }
            case "fido_uaf":
                return server.requireUser(fido.checkAuth(p.getAsJsonObject("authenticationResponse")));
            case "face":
            case "real_person_only_face": {
                User user = type.equals("face") ? server.findUser(string(p, "username")) : server.findUser(string(p, "mainUserId"));
                if (user != null && user.face != null && string(p, type.equals("face") ? "faceData" : "face") != null) return user;
                throw new Refused(PlatformServer.BAD_CREDENTIALS, "人脸认证失败");
            }
            case "real_person": {
                User user = server.findUser(string(p, "userName"));
                if (user != null && user.idNumber.equals(string(p, "idCardNo")) && string(p, "face") != null) return user;
                throw new Refused(PlatformServer.BAD_CREDENTIALS, "实人认证失败");
            }
            default:
                throw new Refused(PlatformServer.BAD_REQUEST, "不支持的认证方式 " + type);
        }
    }

    /** The user whose certificate (CN = user name) signed the random in a PKCS#7 message. */
    private User certUser(String signData, String random) throws Exception {
        if (signData == null || random == null) throw new Refused(PlatformServer.BAD_CREDENTIALS, "签名数据错误");
        CMSSignedData signed = new CMSSignedData(StandinCrypto.b64(signData));
        byte[] content = (byte[]) signed.getSignedContent().getContent();
        for (SignerInformation signer : signed.getSignerInfos().getSigners()) {
            for (Object holder : signed.getCertificates().getMatches(signer.getSID())) {
                X509CertificateHolder cert = (X509CertificateHolder) holder;
                boolean valid = signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build(cert));
                String signedText = new String(content, StandardCharsets.UTF_8);
                if (valid && (signedText.equals(random) || signedText.equals(new String(StandinCrypto.b64(random), StandardCharsets.ISO_8859_1)))) {
                    String cn = cert.getSubject().getRDNs(org.bouncycastle.asn1.x500.style.BCStyle.CN)[0].getFirst().getValue().toString();
                    return server.requireUser(cn);
                }
            }
        }
        throw new Refused(PlatformServer.BAD_CREDENTIALS, "证书签名验证失败");
    }

    private static String reqKey(String type) {
        switch (type == null ? "" : type) {
            case "pwd": return "pwd";
            case "pki_cert": return "cert";
            case "mobile_code": return "mobileCode";
            case "email_code": return "emailCode";
            case "fido_uaf": return "fidoUaf";
            case "id_number": return "idnumber";
            case "dynamic_token": return "dynamicToken";
            case "real_person": return "realPerson";
            case "real_person_only_face": return "realPersonOnlyFace";
            default: return type == null ? "" : type;
        }
    }

    /** nextAuthTypes and their configs; passwords may come plain, hashed or RSA-encrypted. */
    private JsonObject nextAuth(String... types) {
        JsonObject result = new JsonObject();
        JsonArray list = new JsonArray();
        JsonObject configs = new JsonObject();
        for (String type : types) {
            list.add(type);
            JsonObject config = new JsonObject();
            config.addProperty("enabled", true);
            config.addProperty("authnType", type);
            config.addProperty("name", type);
            if ("pwd".equals(type)) {
                config.addProperty("encrypt", true);
                config.addProperty("algorithm", "RSA");
                config.addProperty("publicKey", Base64.getEncoder().encodeToString(pwdKey.getPublic().getEncoded()));
            }
            if (type.startsWith("face") || type.startsWith("real_person")) {
                // The face licence stand-in (standin.face.LicenceServer) on this machine.
                config.addProperty("megviiServerUrl", System.getProperty("face.licence.url", "http://127.0.0.1:8092"));
            }
            configs.add(type, config);
        }
        result.add("nextAuthTypes", list);
        result.add("nextAuthTypeConfigMap", configs);
        return result;
    }

    private Context requireContext(String id) {
        Context context = id == null ? null : server.contexts.get(id);
        if (context == null) throw new Refused(PlatformServer.CONTEXT_EXPIRED, "认证上下文已过期");
        return context;
    }

    private JsonObject random(String owner) {
        String random = UUID.randomUUID().toString().replace("-", "");
        randoms.put(owner, random);
        JsonObject result = new JsonObject();
        result.addProperty("random", random);
        return result;
    }

    private JsonObject ticket(JsonObject body) {
        Session session = server.requireSession(string(body, "sessionId"));
        String ticket = "ST-" + UUID.randomUUID().toString().replace("-", "");
        tickets.put(ticket, session.userId);
        JsonObject result = new JsonObject();
        result.addProperty("ticket", ticket);
        return result;
    }

    private void recordDevice(User user, String deviceId, JsonObject info) {
        Device device = user.devices.computeIfAbsent(String.valueOf(deviceId), id -> new Device());
        device.id = String.valueOf(user.devices.size());
        device.deviceId = deviceId;
        device.deviceName = info != null && info.has("deviceName") ? string(info, "deviceName") : deviceId;
        device.deviceOs = "Android";
        device.deviceType = "mobile";
        device.lastLoginTime = System.currentTimeMillis();
        user.devices.values().forEach(d -> d.isCurrentDevice = d == device);
    }

    private void qrRoutes() {
        // Called by the web page that shows the QR code.
        server.route("POST", AUTH + "authn/qrcode/create", request -> {
            JsonObject qr = new JsonObject();
            qr.addProperty("qrId", UUID.randomUUID().toString().replace("-", ""));
            qr.addProperty("appId", string(request.json(), "appId"));
            qr.addProperty("nonce", UUID.randomUUID().toString().replace("-", ""));
            qrCodes.put(qr.get("qrId").getAsString(), qr);
            return qr.get("qrId").getAsString();
        });
        server.route("POST", AUTH + "authn/qrcode/scan/{qrId}", request -> {
            JsonObject qr = requireQr(request.param("qrId"));
            Session session = server.requireSession(string(request.json(), "sessionId"));
            qr.addProperty("sessionId", session.id);
            JsonObject result = new JsonObject();
            result.addProperty("appName", string(qr, "appId"));
            result.addProperty("nonce", string(qr, "nonce"));
            return result;
        });
        server.route("POST", AUTH + "authn/qrcode/confirm/{qrId}", request -> {
            JsonObject qr = requireQr(request.param("qrId"));
            String expected = StandinCrypto.sha256Hex(string(qr, "nonce") + "_" + string(qr, "sessionId"));
            if (!qr.has("sessionId") || !expected.equalsIgnoreCase(string(request.json(), "sign"))) {
                throw new Refused(PlatformServer.BAD_CREDENTIALS, "二维码确认签名错误");
            }
            qr.addProperty("userId", server.requireSession(string(qr, "sessionId")).userId);
            return true;
        });
    }

    private JsonObject requireQr(String qrId) {
        JsonObject qr = qrCodes.get(qrId);
        if (qr == null) throw new Refused(PlatformServer.NOT_FOUND, "二维码不存在或已过期");
        return qr;
    }

    private void secondAuthRoutes() {
        server.route("POST", AUTH + "general-auth/sdk/init", request -> {
            String id = UUID.randomUUID().toString();
            JsonArray types = request.data().has("authnTypes") ? request.data().getAsJsonArray("authnTypes") : new JsonArray();
            secondContexts.put(id, types);
            JsonObject result = new JsonObject();
            result.addProperty("authnContextId", id);
            result.add("nextAuthTypes", types);
            return result;
        });
        server.route("POST", AUTH + "general-auth/sdk/random", request -> {
            String id = string(request.data(), "authnContextId");
            if (!secondContexts.containsKey(id)) throw new Refused(PlatformServer.CONTEXT_EXPIRED, "认证上下文已过期");
            return random(id);
        });
        server.route("POST", AUTH + "general-auth/sdk/login", request -> {
            JsonObject body = request.json();
            String id = string(body, "authnContextId");
            if (!secondContexts.containsKey(id)) throw new Refused(PlatformServer.CONTEXT_EXPIRED, "认证上下文已过期");
            Session session = server.requireSession(string(body, "authnSessionId"));
            JsonObject p = body.getAsJsonObject(reqKey(string(body, "authnType")));
            if (p != null && !p.has("mainUserId")) p.addProperty("mainUserId", session.userId);
            User user = authenticate(string(body, "authnType"), body, id);
            if (!user.id.equals(session.userId)) throw new Refused(PlatformServer.BAD_CREDENTIALS, "二次认证用户与当前用户不一致");
            secondContexts.remove(id);
            JsonObject result = server.sessionResult(session);
            result.addProperty("ticket", ticket(bodyWithSession(session)).get("ticket").getAsString());
            return result;
        });
        server.route("POST", AUTH + "general-auth/sdk/validate", request -> {
            String userId = tickets.remove(string(request.json(), "ticket"));
            if (userId == null) throw new Refused(PlatformServer.BAD_CREDENTIALS, "票据无效");
            JsonObject result = new JsonObject();
            result.addProperty("userId", userId);
            result.addProperty("displayName", server.users.get(userId).displayName);
            return result;
        });
    }

    private static JsonObject bodyWithSession(Session session) {
        JsonObject body = new JsonObject();
        body.addProperty("sessionId", session.id);
        return body;
    }

    private void otpRoutes() {
        server.route("GET", AUTH + "otp/bind/check", request -> server.requireUser(request.param("userId")).otpSecret != null);
        server.route("POST", AUTH + "otp/key", request -> {
            User user = server.requireUser(request.param("userId"));
            user.otpPending = StandinCrypto.newBase32Secret();
            server.otpUser = user;
            JsonObject result = new JsonObject();
            result.addProperty("userName", user.userName);
            result.addProperty("otpSecret", user.otpPending);
            result.addProperty("otpQrImage", Base64.getEncoder().encodeToString(StandinCrypto.qrPng(otpUri(user, user.otpPending))));
            return result;
        });
        server.route("GET", AUTH + "otp/qrcode", request -> {
            User user = server.requireUser(request.param("userId"));
            String secret = user.otpPending != null ? user.otpPending : user.otpSecret;
            if (secret == null) throw new Refused(PlatformServer.NOT_FOUND, "未生成动态码密钥");
            return new PlatformServer.Raw("image/png", StandinCrypto.qrPng(otpUri(user, secret)));
        });
        server.route("POST", AUTH + "otp/verify", request -> {
            User user = server.requireUser(request.param("userId"));
            boolean bind = "bind".equals(request.param("action"));
            if (!StandinCrypto.totpMatches(bind ? user.otpPending : user.otpSecret, request.param("otp"))) {
                throw new Refused(PlatformServer.BAD_CODE, "动态码错误");
            }
            if (bind) {
                user.otpSecret = user.otpPending;
                user.otpPending = null;
            } else if ("unbind".equals(request.param("action"))) {
                user.otpSecret = null;
            }
            return true;
        });
        server.route("POST", AUTH + "otp/unbind", request -> {
            User user = server.requireUser(string(request.json(), "userName"));
            if (user.otpSecret == null || !user.otpSecret.equals(string(request.json(), "otpSecret"))) {
                throw new Refused(PlatformServer.BAD_CODE, "动态码密钥不匹配");
            }
            user.otpSecret = null;
            return true;
        });
    }

    private static String otpUri(User user, String secret) {
        return "otpauth://totp/" + user.userName + "?secret=" + secret + "&issuer=platform";
    }

    private void faceRoutes() {
        server.route("POST", AUTH + "face/{userId}/gather", request -> {
            String face = string(request.json(), "faceData");
            if (face == null || face.isEmpty()) throw new Refused(PlatformServer.BAD_REQUEST, "人脸数据为空");
            server.requireUser(request.param("userId")).face = face;
            return true;
        });
        server.route("GET", AUTH + "face/{userId}/check", request -> server.requireUser(request.param("userId")).face != null);
        server.route("POST", AUTH + "face/{userId}/delete", request -> {
            User user = server.requireUser(request.param("userId"));
            if (user.face == null) throw new Refused(PlatformServer.NOT_FOUND, "未录入人脸");
            user.face = null;
            return true;
        });
    }

    /** A string member, or null when absent or JSON null. */
    static String string(JsonObject json, String name) {
        return json != null && json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : null;
    }
}
