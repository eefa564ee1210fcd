/*
 * Identity and platform routes of the platform stand-in server (stubs/standin/platform), below
 * /api/id-base/v5/base/ and /api/platform/v5/: password policy, change and set password (SM4),
 * device reports, the activation flow (account, SMS, new password, submit), identity
 * registration, the user's devices and the client version check.
 */
package standin.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import standin.platform.PlatformServer.Refused;
import standin.platform.PlatformServer.User;

public class IdentityRoutes {
    static final String BASE = "/api/id-base/v5/base/";
    static final String PWD_REGEX = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z]).{8,16}$";
    /** Newest client package the server offers. */
    static final int LATEST_VERSION_CODE = 107;
    static final String LATEST_VERSION = "5.3.0";

    private final PlatformServer server;
    /** Activation sessions: id to {userId, next step}. */
    private final Map<String, String[]> activations = new HashMap<>();

    public static void register(PlatformServer server) {
        new IdentityRoutes(server);
    }

    private IdentityRoutes(PlatformServer server) {
        this.server = server;
        server.route("GET", "/api/platform/v5/pwd/policy", request -> {
            JsonObject policy = new JsonObject();
            JsonArray rules = new JsonArray();
            rules.add("CONTAIN_NUMBER");
            rules.add("CONTAIN_LOWER_CASE");
            rules.add("CONTAIN_UPPER_CASE");
            policy.add("secretContainCharacterRules", rules);
            policy.addProperty("characterRuleNumber", 3);
            policy.addProperty("secretMinimumLength", 8);
            policy.addProperty("secretMaximumLength", 16);
            policy.addProperty("regularExp", PWD_REGEX);
            policy.addProperty("errorTip", "密码长度8-16位，须包含数字、大写字母和小写字母");
            return policy;
        });
        server.route("POST", BASE + "user/pwd/modify", request -> {
            JsonObject body = request.json();
            User user = server.requireUser(AuthRoutes.string(body, "userId"));
            if (!user.password.equals(decrypt(user.id, AuthRoutes.string(body, "oldPwd"), body))) {
                throw new Refused(PlatformServer.BAD_CREDENTIALS, "原密码错误");
            }
            user.password = checkPolicy(decrypt(user.id, AuthRoutes.string(body, "newPwd"), body));
            return true;
        });
        server.route("POST", BASE + "user/pwd/modify-new", request -> {
            JsonObject body = request.json();
            User user = server.requireUser(AuthRoutes.string(body, "userId"));
            user.password = checkPolicy(decrypt(user.id, AuthRoutes.string(body, "newPwd"), body));
            return true;
        });
        server.route("POST", BASE + "devices/report/data/static", request -> report(request.body));
        server.route("POST", BASE + "devices/report/data/dynamic", request -> report(request.body));
        activationRoutes();
        server.route("POST", BASE + "appside/register/identity/register/81T", request -> register(request.json(), true));
        server.route("POST", BASE + "identity/register", request -> register(request.json(), false));
        server.route("GET", BASE + "terminal/query/{id}", request -> server.requireUser(request.param("id")).devices.values());
        server.route("POST", BASE + "terminal/remove", request -> {
            // by the terminal's device id or by its record id (the device screens send that)
            String deviceId = request.param("deviceId");
            if (!server.requireUser(request.param("id")).devices.values().removeIf(d -> deviceId.equals(d.deviceId) || deviceId.equals(d.id))) {
                throw new Refused(PlatformServer.NOT_FOUND, "设备不存在");
            }
            return true;
        });
        server.route("POST", BASE + "client-package/check-version", request -> {
            JsonObject result = new JsonObject();
            result.addProperty("newVersion", Integer.parseInt(request.param("versionCode")) < LATEST_VERSION_CODE);
            JsonObject vo = new JsonObject();
            vo.addProperty("packageVersion", LATEST_VERSION);
            vo.addProperty("downloadLink", "Security-" + LATEST_VERSION + ".apk");
            vo.addProperty("description", "版本 " + LATEST_VERSION);
            vo.addProperty("updateContent", "问题修复");
            vo.addProperty("forceUpdate", false);
            result.add("clientPackageVo", vo);
            return result;
        });
    }

    private Object report(String body) {
        server.reports.add(PlatformServer.GSON.fromJson(body, JsonElement.class));
        return true;
    }

    private static String decrypt(String userId, String value, JsonObject body) throws Exception {
        if (value == null) throw new Refused(PlatformServer.BAD_REQUEST, "密码为空");
        String encrypt = AuthRoutes.string(body, body.has("pwdEncrypt") ? "pwdEncrypt" : "encryptType");
        try {
            return "SM4".equals(encrypt) ? StandinCrypto.sm4Decrypt(userId, value) : value;
        } catch (java.security.GeneralSecurityException e) {
            throw new Refused(PlatformServer.BAD_REQUEST, "密码解密失败");
        }
    }

    static String checkPolicy(String pwd) {
        if (!pwd.matches(PWD_REGEX)) throw new Refused(PlatformServer.BAD_REQUEST, "密码不符合密码策略");
        return pwd;
    }

    private void activationRoutes() {
        server.route("POST", BASE + "user/activation/process", request -> {
            JsonObject body = request.json();
            JsonObject result = new JsonObject();
            if (body.has("isInitConfig") && body.get("isInitConfig").getAsBoolean()) {
                String id = UUID.randomUUID().toString();
                activations.put(id, new String[]{null, "account"});
                result.addProperty("sessionId", id);
                result.addProperty("nextLabel", "account");
                result.addProperty("encryptType", "SM4");
                return result;
            }
            String[] activation = activations.get(AuthRoutes.string(body, "sessionId"));
            if (activation == null) throw new Refused(PlatformServer.CONTEXT_EXPIRED, "激活会话已过期");
            if (!activation[1].equals(AuthRoutes.string(body, "processLabel"))) {
                throw new Refused(PlatformServer.BAD_REQUEST, "激活步骤错误");
            }
            result.addProperty("sessionId", AuthRoutes.string(body, "sessionId"));
            switch (activation[1]) {
                case "account": {
                    User user = server.findUser(AuthRoutes.string(body, "username"));
                    if (user == null || user.activated || !user.password.equals(decrypt(user.userName, AuthRoutes.string(body, "password"), body))) {
                        throw new Refused(PlatformServer.BAD_CREDENTIALS, "账号或初始密码错误，或账号已激活");
                    }
                    activation[0] = user.id;
                    activation[1] = "sms";
                    break;
                }
                case "sms": {
                    User user = server.users.get(activation[0]);
                    if (!user.mobile.equals(AuthRoutes.string(body, "mobile"))) throw new Refused(PlatformServer.BAD_REQUEST, "手机号与账号不符");
                    server.checkCode("act:" + user.mobile, AuthRoutes.string(body, "smsCode"));
                    activation[1] = "password";
                    result.addProperty("userId", user.id);
                    result.addProperty("encryptType", "SM4");
                    break;
                }
                case "password": {
                    String pwd = decrypt(activation[0], AuthRoutes.string(body, "newPassword"), body);
                    if (!pwd.equals(decrypt(activation[0], AuthRoutes.string(body, "confirmedNewPassword"), body))) {
                        throw new Refused(PlatformServer.BAD_REQUEST, "两次密码不一致");
                    }
                    server.users.get(activation[0]).password = checkPolicy(pwd);
                    activation[1] = "";
                    result.addProperty("isLastNode", true);
                    return result;
                }
                default:
                    throw new Refused(PlatformServer.BAD_REQUEST, "激活步骤错误");
            }
            result.addProperty("nextLabel", activation[1]);
            return result;
        });
        server.route("POST", BASE + "user/activation/send-sms", request -> {
            User user = server.requireUser(request.param("mobile"));
            server.handOutCode("act:" + user.mobile);
            return true;
        });
        server.route("POST", BASE + "user/activation/submit", request -> {
            String[] activation = activations.get(request.param("sessionId"));
            if (activation == null || !activation[1].isEmpty()) throw new Refused(PlatformServer.BAD_REQUEST, "激活流程未完成");
            activations.remove(request.param("sessionId"));
            server.users.get(activation[0]).activated = true;
            return true;
        });
        server.route("GET", BASE + "user/activation/get/flowstatus", request -> {
            JsonArray flows = new JsonArray();
            for (String[] activation : activations.values()) {
                JsonObject flow = new JsonObject();
                flow.addProperty("flowType", "activation");
                flow.addProperty("flowStatus", activation[1].isEmpty() ? 2 : 1);
                flows.add(flow);
            }
            return flows;
        });
    }

    /** Binds an identity (name and ID number) to an existing user, or registers a new one. */
    private Object register(JsonObject body, boolean create) {
        String name = AuthRoutes.string(body, "displayName");
        String idCardNo = AuthRoutes.string(body, "idCardNo");
        User user = null;
        for (User candidate : server.users.values()) {
            if (candidate.idNumber.equals(idCardNo)) user = candidate;
        }
        if (user == null && create && name != null && idCardNo != null) {
            user = server.addUser(String.valueOf(10001 + server.users.size()), idCardNo, name, UUID.randomUUID().toString(), "", "", idCardNo);
        }
        if (user == null || !user.displayName.equals(name)) throw new Refused(PlatformServer.NOT_FOUND, "身份信息不匹配");
        user.face = AuthRoutes.string(body, "face");
        JsonObject result = new JsonObject();
        result.addProperty("userId", user.id);
        return result;
    }
}
