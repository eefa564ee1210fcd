/*
 * FIDO UAF routes of the platform stand-in server (stubs/standin/platform), below
 * /authn-api/v5/fido/uaf/: registration and authentication requests with a fresh challenge,
 * checks of the assertions the SDK builds (TLV records with 4-byte big-endian tags and lengths,
 * final challenge, signature by the registered key) and deregistration.
 */
package standin.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import standin.platform.PlatformServer.Refused;

public class FidoRoutes {
    static final String FIDO = "/authn-api/v5/fido/uaf/";
    static final int REG_ASSERTION = 0x3E01, AUTH_ASSERTION = 0x3E02, KRD = 0x3E03, SIGNED_DATA = 0x3E04,
            SIGNATURE = 0x2E06, ATTESTATION_BASIC_FULL = 0x3E07, KEYID = 0x2E09, FINAL_CHALLENGE = 0x2E0A,
            PUB_KEY = 0x2E0C;

    /** Open requests: serverData to {userId (registration only), challenge}. */
    private final Map<String, String[]> requests = new HashMap<>();
    /** Registered keys: key id to {userId, public key}. */
    private final Map<String, Object[]> keys = new HashMap<>();

    FidoRoutes(PlatformServer server) {
        server.route("POST", FIDO + "reg/request", request -> newRequest("Reg", server.requireUser(request.param("userName")).id));
        server.route("POST", FIDO + "reg/response", request -> {
            JsonObject response = request.json();
            String[] open = takeRequest(response);
            Map<Integer, byte[]> outer = tlv(assertionData(response));
            Map<Integer, byte[]> assertion = outer.containsKey(REG_ASSERTION) ? tlv(outer.get(REG_ASSERTION)) : new HashMap<>();
            byte[] krd = assertion.get(KRD);
            Map<Integer, byte[]> attestation = assertion.containsKey(ATTESTATION_BASIC_FULL) ? tlv(assertion.get(ATTESTATION_BASIC_FULL)) : new HashMap<>();
            if (krd == null || !attestation.containsKey(SIGNATURE)) throw new Refused(PlatformServer.BAD_REQUEST, "注册数据格式错误");
            Map<Integer, byte[]> fields = tlv(krd);
            checkChallenge(response, fields, open[1]);
            PublicKey key = StandinCrypto.publicKey(StandinCrypto.b64(new String(fields.get(PUB_KEY), StandardCharsets.ISO_8859_1)));
            // The FIDO UAF standard verifies a basic-full attestation signature over the KRD with
            // the key of the attestation certificate. This stub verifies it with the new public
            // key taken from the KRD itself, and it reads no attestation certificate.
            if (!StandinCrypto.verify(key, krd, attestation.get(SIGNATURE))) throw new Refused(PlatformServer.BAD_CREDENTIALS, "注册签名验证失败");
            keys.put(new String(fields.get(KEYID), StandardCharsets.ISO_8859_1), new Object[]{open[0], key});
            return true;
        });
        server.route("POST", FIDO + "auth/request", request -> newRequest("Auth", null));
        server.route("POST", FIDO + "auth/response", request -> {
            JsonObject result = new JsonObject();
            result.addProperty("userId", checkAuth(request.json()));
            return result;
        });
        server.route("POST", FIDO + "dereg", request -> {
            JsonObject authenticator = request.json().getAsJsonObject("authenticator");
            if (authenticator == null || keys.remove(AuthRoutes.string(authenticator, "keyId")) == null) {
                throw new Refused(PlatformServer.NOT_FOUND, "FIDO认证器未注册");
            }
            return true;
        });
    }

    /** Checks an authentication response; returns the id of the user whose key signed it. */
    String checkAuth(JsonObject response) throws Exception {
        if (response == null) throw new Refused(PlatformServer.BAD_REQUEST, "认证数据为空");
        String[] open = takeRequest(response);
        Map<Integer, byte[]> outer = tlv(assertionData(response));
        Map<Integer, byte[]> assertion = outer.containsKey(AUTH_ASSERTION) ? tlv(outer.get(AUTH_ASSERTION)) : new HashMap<>();
        byte[] signedData = assertion.get(SIGNED_DATA);
        if (signedData == null || !assertion.containsKey(SIGNATURE)) throw new Refused(PlatformServer.BAD_REQUEST, "认证数据格式错误");
        Map<Integer, byte[]> fields = tlv(signedData);
        checkChallenge(response, fields, open[1]);
        Object[] key = keys.get(new String(fields.getOrDefault(KEYID, new byte[0]), StandardCharsets.ISO_8859_1));
        if (key == null) throw new Refused(PlatformServer.NOT_FOUND, "FIDO认证器未注册");
        if (!StandinCrypto.verify((PublicKey) key[1], signedData, assertion.get(SIGNATURE))) {
            throw new Refused(PlatformServer.BAD_CREDENTIALS, "FIDO签名验证失败");
        }
        return (String) key[0];
    }

    private JsonObject newRequest(String op, String userId) {
        String serverData = UUID.randomUUID().toString().replace("-", "");
        String challenge = UUID.randomUUID().toString().replace("-", "");
        requests.put(serverData, new String[]{userId, challenge});
        JsonObject header = new JsonObject();
        header.addProperty("op", op);
        header.addProperty("appId", "platform");
        header.addProperty("serverData", serverData);
        JsonObject upv = new JsonObject();
        upv.addProperty("major", 1);
        upv.addProperty("minor", 0);
        header.add("upv", upv);
        JsonObject result = new JsonObject();
        result.add("header", header);
        result.addProperty("challenge", challenge);
        JsonObject accepted = new JsonObject();
        JsonArray aaids = new JsonArray();
        aaids.add("com.zentafen.fido");
        accepted.add("aaids", aaids);
        JsonArray list = new JsonArray();
        list.add(accepted);
        JsonObject policy = new JsonObject();
        policy.add("accepted", list);
        result.add("policy", policy);
        return result;
    }

    private String[] takeRequest(JsonObject response) {
        JsonObject header = response.getAsJsonObject("header");
        String[] open = header == null ? null : requests.remove(AuthRoutes.string(header, "serverData"));
        if (open == null) throw new Refused(PlatformServer.BAD_REQUEST, "FIDO请求不存在或已使用");
        return open;
    }

    private static byte[] assertionData(JsonObject response) {
        JsonObject assertion = response.getAsJsonObject("assertion");
        String data = assertion == null ? null : AuthRoutes.string(assertion, "data");
        if (data == null) throw new Refused(PlatformServer.BAD_REQUEST, "断言为空");
        return StandinCrypto.b64(data);
    }

    /** The final challenge signed must be the fcParams sent, and they must carry the challenge. */
    private static void checkChallenge(JsonObject response, Map<Integer, byte[]> fields, String challenge) {
        String fcParams = AuthRoutes.string(response, "fcParams");
        if (fcParams == null || !Arrays.equals(fcParams.getBytes(StandardCharsets.ISO_8859_1), fields.get(FINAL_CHALLENGE))
                || !challenge.equals(AuthRoutes.string(JsonParser.parseString(new String(StandinCrypto.b64(fcParams), StandardCharsets.UTF_8)).getAsJsonObject(), "challenge"))) {
            throw new Refused(PlatformServer.BAD_CREDENTIALS, "FIDO挑战值不匹配");
        }
    }

    /** One level of TLV records: tag to value (first occurrence). */
    static Map<Integer, byte[]> tlv(byte[] data) {
        Map<Integer, byte[]> records = new HashMap<>();
        ByteBuffer buffer = ByteBuffer.wrap(data);
        // The FIDO UAF standard encodes each tag and each length in two little-endian bytes. This
        // parser reads four big-endian bytes for each, so records laid out as in the standard are
        // not parsed.
        while (buffer.remaining() >= 8) {
            int tag = buffer.getInt();
            int length = buffer.getInt();
            if (length < 0 || length > buffer.remaining()) break;
            byte[] value = new byte[length];
            buffer.get(value);
            records.putIfAbsent(tag, value);
        }
        return records;
    }
}
