// Stand-in for the native PKI library libpkiLib.so (koal.pkilib.api.NativeAPI, not served). Its one
// device, "smf", is the key store of the device that the SMF library works on too: the SMF
// stand-in's soft store (com.zentafen.smf.api.SmfApi), as that library opened it. The device's
// applications and containers are the store's that hold a signing certificate; a container's
// certificate reads without the PIN; an application's PIN is its first container's, the store
// counting wrong ones. It answers requestSync for the device service (devices, applications,
// containers, certificate export, PIN check) and the signing service (digest signature, PKCS#7
// signature) with bouncycastle; any other message fails with errCode 1.
package koal.pkilib.api;

import com.zentafen.smf.api.SmfApi;

import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.util.encoders.Base64;
import org.json.JSONArray;
import org.json.JSONObject;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class NativeAPI {
    private static final Provider BC = new BouncyCastleProvider();
    private static final String DEVICE = "smf";

    private final SmfApi store = new SmfApi();
    private boolean initialised;
    private boolean loggedIn;
    /** The verified PIN, by appName. */
    private final Map<String, String> verifiedPins = new HashMap<>();

    public boolean Init(String configPath) {
        initialised = true;
        return true;
    }

    /** Opens the PKI service session for the calling app. */
    public boolean Login(String loginName, String pinCode, String sdPinCode) {
        loggedIn = initialised && loginName != null && !loginName.isEmpty();
        return loggedIn;
    }

    public boolean LogOut() {
        loggedIn = false;
        verifiedPins.clear();
        return true;
    }

    public boolean Uninit() {
        LogOut();
        initialised = false;
        return true;
    }

    public boolean requestSync(int service, PkiRequest req, PkiResponse resp) {
        resp.respid = req.reqid;
        resp.msgType = req.msgType;
        resp.version = req.version;
        resp.extend = req.extend;
        try {
            if (!loggedIn) {
                throw new IllegalStateException("PKI service not logged in");
            }
            JSONObject body = req.jsonBody == null ? new JSONObject() : new JSONObject(req.jsonBody);
            JSONObject result = service == 3 ? device(req.msgType, body) : service == 2 ? signx(req.msgType, body) : null;
            if (result == null || result.has("pulRetryCount")) {
                resp.errCode = 1;
                resp.jsonBody = result == null ? null : result.toString();
                return false;
            }
            resp.errCode = 0;
            resp.jsonBody = result.toString();
            return true;
        } catch (Exception e) {
            resp.errCode = 1;
            resp.jsonBody = null;
            return false;
        }
    }

    /** The store's containers that hold a signing certificate, by application. */
    private Map<String, JSONArray> apps() throws Exception {
        Map<String, JSONArray> apps = new LinkedHashMap<>();
        JSONArray certs = new JSONObject(store.certQueryAllLocal(null, null).getCertList()).getJSONArray("certs");
        for (int i = 0; i < certs.length(); i++) {
            JSONObject cert = certs.getJSONObject(i);
            if (!cert.getString("sign_cert_cid").isEmpty()) {
                apps.computeIfAbsent(cert.getString("app_name"), name -> new JSONArray()).put(cert.getString("con_name"));
            }
        }
        return apps;
    }

    private static void checkDevice(JSONObject body) throws Exception {
        if (!DEVICE.equals(body.getString("devID"))) {
            throw new IllegalArgumentException("no device " + body.getString("devID"));
        }
    }

    /** The containers of the body's application. */
    private JSONArray containers(JSONObject body) throws Exception {
        checkDevice(body);
        JSONArray containers = apps().get(body.getString("appName"));
        if (containers == null) {
            throw new IllegalArgumentException("no application " + body.getString("appName"));
        }
        return containers;
    }

    private JSONObject device(int msgType, JSONObject body) throws Exception {
        switch (msgType) {
            case 0x10: // devices
                return new JSONObject().put("devices", apps().isEmpty() ? new JSONArray() : new JSONArray().put(new JSONObject().put("devID", DEVICE)));
            case 0x1A: // applications
                checkDevice(body);
                return new JSONObject().put("apps", new JSONArray(apps().keySet()));
            case 0x1D: // containers
                return new JSONObject().put("containers", containers(body));
            case 0x18: // PIN of the application
                return verifyPin(body);
            case 0x22: { // certificate of the container, readable without the PIN
                checkDevice(body);
                X509Certificate cert = store.skfCertificate(body.getString("appName"), body.getString("containerName"));
                return new JSONObject().put("cert", Base64.toBase64String(cert.getEncoded()));
            }
            default:
                return null;
        }
    }

    /** Checks the PIN against the application's first container, which counts a wrong one. */
    private JSONObject verifyPin(JSONObject body) throws Exception {
        String app = body.getString("appName");
        String con = containers(body).getString(0);
        String pin = body.optString("PIN");
        if (store.skfKeyStore(app, con, pin) != null) {
            verifiedPins.put(app, pin);
            return new JSONObject();
        }
        verifiedPins.remove(app);
        return new JSONObject().put("pulRetryCount", String.valueOf(store.skfRetryCount(app, con)));
    }

    private static String digest(String mdType) {
        switch (mdType) {
            case "1": return "MD5";
            case "3": return "SM3";
            case "4": return "SHA256";
            default: return "SHA1";
        }
    }

    private JSONObject signx(int msgType, JSONObject body) throws Exception {
        checkDevice(body);
        String pin = verifiedPins.get(body.getString("appName"));
        KeyStore keys = pin == null ? null : store.skfKeyStore(body.getString("appName"), body.getString("conName"), pin);
        if (keys == null) {
            throw new IllegalStateException("PIN not verified");
        }
        PrivateKey key = (PrivateKey) keys.getKey("client", pin.toCharArray());
        X509Certificate cert = (X509Certificate) keys.getCertificate("client");
        byte[] src = Base64.decode(body.getString("srcData"));
        boolean rsa = "RSA".equals(key.getAlgorithm());
        switch (msgType) {
            case 0x10: { // signature of a digest (type: the digest algorithm)
                Signature signature = Signature.getInstance(rsa ? "NONEwithRSA" : "NONEwithECDSA", BC);
                signature.initSign(key);
                if (rsa) {
                    AlgorithmIdentifier algorithm = "4".equals(body.optString("type"))
                            ? new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256, DERNull.INSTANCE)
                            : new AlgorithmIdentifier(OIWObjectIdentifiers.idSHA1, DERNull.INSTANCE);
                    src = new DigestInfo(algorithm, src).getEncoded();
                }
                signature.update(src);
                return new JSONObject().put("b64signData", Base64.toBase64String(signature.sign()));
            }
            case 0x12: { // PKCS#7 signed data, with the data when attachData is "1"
                boolean sm2 = GMObjectIdentifiers.sm2p256v1.equals(SubjectPublicKeyInfo.getInstance(cert.getPublicKey().getEncoded()).getAlgorithm().getParameters());
                String algorithm = sm2 ? "SM3withSM2" : digest(body.optString("mdType", "2")) + (rsa ? "withRSA" : "withECDSA");
                CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
                generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().setProvider(BC).build())
                        .build(new JcaContentSignerBuilder(algorithm).setProvider(BC).build(key), cert));
                generator.addCertificates(new JcaCertStore(Collections.singletonList(cert)));
                byte[] p7 = generator.generate(new CMSProcessableByteArray(src), "1".equals(body.optString("attachData"))).getEncoded();
                return new JSONObject().put("signData", Base64.toBase64String(p7));
            }
            default:
                return null;
        }
    }
}
