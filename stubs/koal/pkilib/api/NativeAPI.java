// Stand-in for the native PKI library libpkiLib.so (koal.pkilib.api.NativeAPI, not served): a
// soft token in files. Under the config path given to Init, token/<devID>/<appName>/<container>.p12
// is one container (a PKCS#12 file whose password is the application's user PIN, 10 tries) and
// <container>.cer its certificate (DER), which needs no PIN. It
// answers requestSync for the device service (devices, applications, containers, certificate
// export, PIN check) and the signing service (digest signature, PKCS#7 signature) with
// bouncycastle; any other message fails with errCode 1.
package koal.pkilib.api;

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

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class NativeAPI {
    private static final Provider BC = new BouncyCastleProvider();
    private static final int MAX_RETRY = 10;

    private File tokens;
    private boolean loggedIn;
    /** Tries left and the verified PIN, by devID/appName. */
    private final Map<String, Integer> retries = new HashMap<>();
    private final Map<String, String> verifiedPins = new HashMap<>();

    public boolean Init(String configPath) {
        tokens = new File(configPath, "token");
        return true;
    }

    /** Opens the PKI service session for the calling app. */
    public boolean Login(String loginName, String pinCode, String sdPinCode) {
        loggedIn = tokens != null && loginName != null && !loginName.isEmpty();
        return loggedIn;
    }

    public boolean LogOut() {
        loggedIn = false;
        verifiedPins.clear();
        return true;
    }

    public boolean Uninit() {
        LogOut();
        tokens = null;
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

    private static JSONArray names(File dir, boolean containers) {
        JSONArray names = new JSONArray();
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (containers && file.getName().endsWith(".p12")) {
                names.put(file.getName().substring(0, file.getName().length() - 4));
            } else if (!containers && file.isDirectory()) {
                names.put(file.getName());
            }
        }
        return names;
    }

    private File app(JSONObject body) throws Exception {
        return new File(new File(tokens, body.getString("devID")), body.getString("appName"));
    }

    private JSONObject device(int msgType, JSONObject body) throws Exception {
        switch (msgType) {
            case 0x10: { // devices
                JSONArray devices = new JSONArray();
                JSONArray ids = names(tokens, false);
                for (int i = 0; i < ids.length(); i++) {
                    devices.put(new JSONObject().put("devID", ids.getString(i)));
                }
                return new JSONObject().put("devices", devices);
            }
            case 0x1A: // applications
                return new JSONObject().put("apps", names(new File(tokens, body.getString("devID")), false));
            case 0x1D: // containers
                return new JSONObject().put("containers", names(app(body), true));
            case 0x18: // PIN of the application
                return verifyPin(body);
            case 0x22: { // certificate of the container, readable without the PIN
                byte[] cert = Files.readAllBytes(new File(app(body), body.getString("containerName") + ".cer").toPath());
                return new JSONObject().put("cert", Base64.toBase64String(cert));
            }
            default:
                return null;
        }
    }

    /** Checks the PIN against the application's containers, counting a wrong one. */
    private JSONObject verifyPin(JSONObject body) throws Exception {
        String app = body.getString("devID") + "/" + body.getString("appName");
        int left = retries.getOrDefault(app, MAX_RETRY);
        String pin = body.optString("PIN");
        File[] containers = app(body).listFiles((dir, name) -> name.endsWith(".p12"));
        if (left > 0 && containers != null && containers.length > 0) {
            try (InputStream in = new FileInputStream(containers[0])) {
                KeyStore.getInstance("PKCS12", BC).load(in, pin.toCharArray());
                retries.put(app, MAX_RETRY);
                verifiedPins.put(app, pin);
                return new JSONObject();
            } catch (Exception wrongPin) {
                left--;
            }
        }
        retries.put(app, Math.max(left, 0));
        verifiedPins.remove(app);
        return new JSONObject().put("pulRetryCount", String.valueOf(Math.max(left, 0)));
    }

    /** The container's key store, opened with the application's verified PIN. */
    private KeyStore open(JSONObject body, String containerKey) throws Exception {
        String pin = verifiedPins.get(body.getString("devID") + "/" + body.getString("appName"));
        if (pin == null) {
            throw new IllegalStateException("PIN not verified");
        }
        KeyStore store = KeyStore.getInstance("PKCS12", BC);
        try (InputStream in = new FileInputStream(new File(app(body), body.getString(containerKey) + ".p12"))) {
            store.load(in, pin.toCharArray());
        }
        if (!store.isKeyEntry("key")) {
            String alias = store.aliases().nextElement();
            store.setKeyEntry("key", store.getKey(alias, pin.toCharArray()), pin.toCharArray(), store.getCertificateChain(alias));
        }
        return store;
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
        KeyStore store = open(body, "conName");
        String pin = verifiedPins.get(body.getString("devID") + "/" + body.getString("appName"));
        PrivateKey key = (PrivateKey) store.getKey("key", pin.toCharArray());
        X509Certificate cert = (X509Certificate) store.getCertificate("key");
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
