// Stand-in for the native SMF certificate library's binding (com.zentafen.smf.api.SmfApi, not
// served). It keeps a soft certificate store in the app's files (SmfContainer: one container per
// application/container name, PIN with retry count, SO PIN for the offline unlock) and does the
// work with bouncycastle: PFX import, key pairs and self-signed certificates, PKCS#1 and PKCS#7
// signatures and their verification, PKCS#7 envelopes, certificate fields. Its CDS calls
// (captcha, password or SMS login, enrolment, renewal, revocation, queries) go over HTTP to the
// certificate server of the UserConfig (the platform stand-in's /cds routes). Session keys, SSL
// tests, proxies, user registration and online verification are not rebuilt: they answer
// ERROR_NOT_SUPPORTED.
package com.zentafen.smf.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zentafen.smf.constant.CertStatus;
import com.zentafen.smf.constant.CertType;
import com.zentafen.smf.constant.DigestType;
import com.zentafen.smf.constant.ErrorCode;
import com.zentafen.smf.constant.LocalOnly;
import com.zentafen.smf.constant.ProxyProtocolType;
import com.zentafen.smf.constant.PubkeyType;
import com.zentafen.smf.constant.SignDataItem;
import com.zentafen.smf.constant.SignFlag;
import com.zentafen.smf.constant.SpeedTestFlag;
import com.zentafen.smf.constant.SymmetricAlgorithmType;
import com.zentafen.smf.constant.UserInfo;
import com.zentafen.smf.constant.UserOption;
import com.zentafen.smf.model.SmfApiResult;
import com.zentafen.smf.model.config.user.UserConfig;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.bouncycastle.util.encoders.Base64;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Cipher;

public class SmfApi {
    static final Provider BC = new BouncyCastleProvider();
    /** The PIN of a new container when the param names none. */
    private static final String DEFAULT_PIN = "123456";
    private static final long DAY = 24L * 3600 * 1000;

    /** The store directory, set by initClient; one store for every client, as the library's. */
    private static File root;
    /**
     * The library's current container, and its store: an init naming a container makes it
     * current, one naming none (the CDS client's) works on it, so the CDS init leaves the FIDO
     * key pair's container current. In another store a client starts at the default container.
     */
    private static File currentStore;
    private static String currentApp;
    private static String currentCon;

    private UserConfig userConfig;
    private String app = "app_1";
    private String con = "con_1";
    private String keyType = "RSA";
    private int keyBits = 2048;
    private String soPin = "";
    private String devicePin = DEFAULT_PIN;
    private boolean pinVerified;
    private String token;
    private String captchaId;
    private final String traceId = UUID.randomUUID().toString();

    private static SmfApiResult ok() {
        return new SmfApiResult();
    }

    private static SmfApiResult error(ErrorCode error) {
        return new SmfApiResult().setCode(error.getCode()).setMessage(error.getMessage());
    }

    private static SmfApiResult error(ErrorCode error, Exception e) {
        return new SmfApiResult().setCode(error.getCode()).setMessage(error.getMessage() + ": " + e.getMessage());
    }

    /** Reads the container and key settings of param (initiallize_param JSON). */
    public SmfApiResult initConfig(UserConfig userConfig) {
        this.userConfig = userConfig;
        pinVerified = false;
        if (userConfig.getParam() != null) {
            JsonObject param = JsonParser.parseString(userConfig.getParam()).getAsJsonObject().getAsJsonObject("initiallize_param");
            JsonObject device = param.getAsJsonObject("cert_device");
            JsonObject type = param.getAsJsonObject("cert_type");
            app = safe(device.get("application_name").getAsString());
            con = safe(device.get("container_name").getAsString());
            soPin = device.get("sopin").getAsString();
            String pin = device.get("device_pin").getAsString();
            devicePin = pin.isEmpty() ? DEFAULT_PIN : pin;
            keyType = type.get("cert_type_key_asymm_algo").getAsString().toUpperCase(Locale.ROOT);
            keyBits = type.get("cert_type_key_bit_length").getAsInt();
        }
        return ok();
    }

    private static String safe(String name) {
        return name.replaceAll("[^A-Za-z0-9_.-]", "_");
    }

    public SmfApiResult initClient(String storeDir) {
        root = new File(storeDir);
        if (userConfig != null && userConfig.getParam() != null) {
            currentStore = root;
            currentApp = app;
            currentCon = con;
        } else if (root.equals(currentStore)) {
            app = currentApp;
            con = currentCon;
        }
        return ok();
    }

    public SmfApiResult unInitialize() {
        pinVerified = false;
        token = null;
        return ok();
    }

    private SmfContainer container() throws GeneralSecurityException, IOException {
        return root == null ? null : SmfContainer.open(root, app, con);
    }

    /** The current container with a signing certificate, or null. */
    private SmfContainer signContainer() throws GeneralSecurityException, IOException {
        SmfContainer container = container();
        return container != null && container.cert(true) != null ? container : null;
    }

    private SmfContainer newContainer(String pin) throws GeneralSecurityException, IOException {
        SmfContainer container = container();
        if (container == null) {
            container = SmfContainer.create(root, app, con, pin == null ? devicePin : pin, soPin);
        } else if (pin != null) {
            container.setPin(pin);
        }
        return container;
    }

    // ---- local store: status, PIN, export, import, query ----

    public SmfApiResult certState(LocalOnly localOnly) {
        try {
            SmfContainer container = signContainer();
            if (container == null) {
                return ok().setCertStatus(CertStatus.CERT_ST_NOT_EXIST);
            }
            if (localOnly == LocalOnly.SERVER) {
                JsonObject body = new JsonObject();
                body.addProperty("cid", container.cid());
                JsonObject status = post("cert/status", body);
                return ok().setCertStatus("revoked".equals(status.get("status").getAsString()) ? CertStatus.CERT_ST_REVOKED : CertStatus.CERT_ST_NORMAL);
            }
            if (container.retry() <= 0) {
                return ok().setCertStatus(CertStatus.CERT_ST_LOCKED);
            }
            if (container.revoked()) {
                return ok().setCertStatus(CertStatus.CERT_ST_REVOKED);
            }
            boolean expired = container.cert(true).getNotAfter().before(new Date());
            return ok().setCertStatus(expired ? CertStatus.CERT_ST_EXPIRED : CertStatus.CERT_ST_NORMAL);
        } catch (CdsException e) {
            return e.result;
        } catch (Exception e) {
            return error(ErrorCode.ERROR_CRYPTO, e);
        }
    }

    public SmfApiResult verifyPin(String pin) {
        try {
            SmfContainer container = container();
            if (container == null) {
                return error(ErrorCode.ERROR_CERT_UNFIND).setRetryCount(SmfContainer.MAX_RETRY);
            }
            return checkPin(container, pin);
        } catch (Exception e) {
            return error(ErrorCode.ERROR_CRYPTO, e);
        }
    }

    private SmfApiResult checkPin(SmfContainer container, String pin) throws IOException {
        if (container.retry() <= 0) {
            return error(ErrorCode.ERROR_APP_NEED_RESET).setRetryCount(0);
        }
        pinVerified = container.checkPin(pin);
        SmfApiResult result = pinVerified ? ok() : error(ErrorCode.ERROR_PIN_INCORRECT);
        return result.setRetryCount(container.retry());
    }

    public SmfApiResult changePin(String oldPin, String newPin) {
        try {
            SmfContainer container = container();
            if (container == null) {
                return error(ErrorCode.ERROR_CERT_UNFIND).setRetryCount(SmfContainer.MAX_RETRY);
            }
            SmfApiResult result = checkPin(container, oldPin);
            if (result.getCode() == 0) {
                container.setPin(newPin);
                container.save();
            }
            return result;
        } catch (Exception e) {
            return error(ErrorCode.ERROR_CRYPTO, e);
        }
    }

    /** Sets a new PIN with the SO PIN, whatever the retry count. */
    public SmfApiResult unlockPin(String soPin, String newPin) {
        try {
            SmfContainer container = container();
            if (container == null) {
                return error(ErrorCode.ERROR_CERT_UNFIND);
            }
            if (!container.checkSoPin(soPin)) {
                return error(ErrorCode.ERROR_PIN_INCORRECT).setRetryCount(container.retry());
            }
            container.setPin(newPin);
            container.save();
            return ok().setRetryCount(container.retry());
        } catch (Exception e) {
            return error(ErrorCode.ERROR_CRYPTO, e);
        }
    }

    public SmfApiResult clearAuthToken() {
        pinVerified = false;
        return ok();
    }

    /** Deletes the current container. */
    public SmfApiResult resetAll() {
        try {
            SmfContainer container = container();
            if (container != null) {
                container.delete();
            }
            pinVerified = false;
            return ok();
        } catch (Exception e) {
            return error(ErrorCode.ERROR_CRYPTO, e);
        }
    }

    /** Deletes the whole store. */
    public SmfApiResult resetAllData() {
        if (root != null) {
            delete(root);
        }
        return ok();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private X509Certificate cert(CertType certType) throws GeneralSecurityException, IOException {
        SmfContainer container = container();
        return container == null ? null : container.cert(certType == CertType.SIGN);
    }

    public SmfApiResult exportCertificate(CertType certType) {
        try {
            X509Certificate cert = cert(certType);
            return cert == null ? error(ErrorCode.ERROR_CERT_UNFIND) : ok().setB64Cert(Base64.toBase64String(cert.getEncoded()));
        } catch (Exception e) {
            return error(ErrorCode.ERROR_CRYPTO, e);
        }
    }

    public SmfApiResult exportPublicKey(CertType certType, PubkeyType pubkeyType) {
        try {
            X509Certificate cert = cert(certType);
            return cert == null ? error(ErrorCode.ERROR_CERT_UNFIND) : ok().setB64PublicKey(Base64.toBase64String(cert.getPublicKey().getEncoded()));
        } catch (Exception e) {
            return error(ErrorCode.ERROR_CRYPTO, e);
        }
    }

    public SmfApiResult getCid() {
        try {
            SmfContainer container = signContainer();
            return container == null ? error(ErrorCode.ERROR_CERT_UNFIND) : ok().setCertCid(container.cid());
        } catch (Exception e) {
            return error(ErrorCode.ERROR_CRYPTO, e);
        }
    }

    private static String time(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(date);
    }

    private static String rdn(X500Name name, ASN1ObjectIdentifier oid) {
        RDN[] rdns = name.getRDNs(oid);
        return rdns.length == 0 ? "" : rdns[0].getFirst().getValue().toString();
    }

    private static String algorithm(PublicKey key) {
        if ("RSA".equals(key.getAlgorithm())) {
            return "RSA";
        }
        return GMObjectIdentifiers.sm2p256v1.equals(SubjectPublicKeyInfo.getInstance(key.getEncoded()).getAlgorithm().getParameters()) ? "SM2" : "EC";
    }

    /** The fields getCertInfo offers, by name. */
    private static JsonObject certFields(X509Certificate cert) throws GeneralSecurityException {
        X509CertificateHolder holder = new JcaX509CertificateHolder(cert);
        JsonObject fields = new JsonObject();
        fields.addProperty("subject_dn", holder.getSubject().toString());
        fields.addProperty("subject_cn", rdn(holder.getSubject(), BCStyle.CN));
        fields.addProperty("issuer_dn", holder.getIssuer().toString());
        fields.addProperty("issuer_cn", rdn(holder.getIssuer(), BCStyle.CN));
        fields.addProperty("serial", cert.getSerialNumber().toString(16));
        fields.addProperty("not_before", time(cert.getNotBefore()));
        fields.addProperty("not_after", time(cert.getNotAfter()));
        fields.addProperty("key_algo", algorithm(cert.getPublicKey()));
        return fields;
    }

    /** All fields as JSON, or the one named by fieldName. */
    public SmfApiResult getCertInfo(CertType certType, String fieldName) {
        try {
            X509Certificate cert = cert(certType);
            if (cert == null) {
                return error(ErrorCode.ERROR_CERT_UNFIND);
            }
            JsonObject fields = certFields(cert);
            if (fieldName == null || fieldName.isEmpty()) {
                return ok().setCertInfo(fields.toString());
            }
            return fields.has(fieldName) ? ok().setCertInfo(fields.get(fieldName).getAsString()) : error(ErrorCode.ERROR_PARAM);
        } catch (Exception e) {
            return error(ErrorCode.ERROR_CRYPTO, e);
        }
    }

    /** The subject attribute with the OID (dotted). */
    public SmfApiResult getCertInfoByOid(CertType certType, String fieldOid) {
        try {
            X509Certificate cert = cert(certType);
            if (cert == null) {
                return error(ErrorCode.ERROR_CERT_UNFIND);
            }
            return ok().setCertInfo(rdn(new JcaX509CertificateHolder(cert).getSubject(), new ASN1ObjectIdentifier(fieldOid)));
        } catch (Exception e) {
            return error(ErrorCode.ERROR_CRYPTO, e);
        }
    }

    public SmfApiResult getCertExpired() {
        try {
            X509Certificate cert = cert(CertType.SIGN);
            if (cert == null) {
                return error(ErrorCode.ERROR_CERT_UNFIND);
            }
            return ok().setLeftDays((int) ((cert.getNotAfter().getTime() - System.currentTimeMillis()) / DAY));
        } catch (Exception e) {
            return error(ErrorCode.ERROR_CRYPTO, e);
        }
    }

    /** Every container's certificates, as {"certs": [...], "num": n}; the arguments narrow nothing. */
    public SmfApiResult certQueryAllLocal(String certDir, String devDfk) {
        JsonArray certs = new JsonArray();
        try {
            File[] apps = root == null ? null : root.listFiles(File::isDirectory);
            for (File appDir : apps == null ? new File[0] : apps) {
                File[] cons = appDir.listFiles(File::isDirectory);
                for (File conDir : cons == null ? new File[0] : cons) {
                    SmfContainer container = SmfContainer.open(root, appDir.getName(), conDir.getName());
                    if (container != null && (container.cert(true) != null || container.cert(false) != null)) {
                        certs.add(listEntry(container));
                    }
                }
            }
        } catch (Exception e) {
            return error(ErrorCode.ERROR_CRYPTO, e);
        }
        JsonObject list = new JsonObject();
        list.add("certs", certs);
        list.addProperty("num", certs.size());
        return ok().setCertList(list.toString());
    }

    private static JsonObject listEntry(SmfContainer container) throws GeneralSecurityException {
        X509Certificate sign = container.cert(true);
        X509Certificate enc = container.cert(false);
        X509Certificate cert = sign != null ? sign : enc;
        X500Name subject = new JcaX509CertificateHolder(cert).getSubject();
        X500Name issuer = new JcaX509CertificateHolder(cert).getIssuer();
        JsonObject entry = new JsonObject();
        entry.addProperty("app_name", container.app);
        entry.addProperty("con_name", container.con);
        entry.addProperty("cert_type_key_asymm_algo", algorithm(cert.getPublicKey()));
        entry.addProperty("cert_expired", cert.getNotAfter().before(new Date()) ? 1 : 0);
        entry.addProperty("sign_cert_cid", sign == null ? "" : sign.getSerialNumber().toString(16));
        entry.addProperty("sign_cert_no", sign == null ? "" : sign.getSerialNumber().toString());
        entry.addProperty("enc_cert_cid", enc == null ? "" : enc.getSerialNumber().toString(16));
        entry.addProperty("enc_cert_no", enc == null ? "" : enc.getSerialNumber().toString());
        entry.addProperty("subjet_dn", subject.toString());
        entry.addProperty("subjet_cn", rdn(subject, BCStyle.CN));
        entry.addProperty("subjet_g", rdn(subject, BCStyle.UID));
        entry.addProperty("issue_dn", issuer.toString());
        entry.addProperty("issue_cn", rdn(issuer, BCStyle.CN));
        entry.addProperty("user_cert_not_before", time(cert.getNotBefore()));
        entry.addProperty("user_cert_not_after", time(cert.getNotAfter()));
        return entry;
    }

    /** Imports the key pair of a PKCS#12 file (DER bytes) with its password into the container. */
    public SmfApiResult importPfx(boolean isSign, byte[] pfx, byte[] password) {
        KeyStore store;
        String alias = null;
        try {
            store = KeyStore.getInstance("PKCS12", BC);
            store.load(new ByteArrayInputStream(pfx), new String(password).toCharArray());
            for (Enumeration<String> aliases = store.aliases(); aliases.hasMoreElements() && alias == null; ) {
                String name = aliases.nextElement();
                alias = store.isKeyEntry(name) ? name : null;
            }
        } catch (Exception e) {
            return error(ErrorCode.ERROR_PFX_PASSWORD, e);
        }
        if (alias == null) {
            return error(ErrorCode.ERROR_PFX_PASSWORD);
        }
        try {
            PrivateKey key = (PrivateKey) store.getKey(alias, new String(password).toCharArray());
            newContainer(null).put(isSign, key, store.getCertificateChain(alias));
            return ok();
        } catch (Exception e) {
            return error(ErrorCode.ERROR_CRYPTO, e);
        }
    }

    /** The container app/con of the store when it holds a signing certificate, else null. */
    private static SmfContainer skfContainer(String app, String con) throws GeneralSecurityException, IOException {
        SmfContainer container = root == null ? null : SmfContainer.open(root, safe(app), safe(con));
        return container != null && container.cert(true) != null ? container : null;
    }

    /**
     * For the SSL proxy and PKI library stand-ins, whose device this store is: the container's
     * signing key and certificate in a key store protected by pin, or null when the PIN is wrong
     * (counted).
     */
    public KeyStore skfKeyStore(String app, String con, String pin) throws GeneralSecurityException, IOException {
        SmfContainer container = skfContainer(app, con);
        if (container == null || !container.checkPin(pin)) {
            return null;
        }
        KeyStore store = KeyStore.getInstance("PKCS12", BC);
        store.load(null, null);
        store.setKeyEntry("client", container.key(true), pin.toCharArray(), new Certificate[]{container.cert(true)});
        return store;
    }

    /** For the PKI library stand-in: the container's signing certificate (no PIN needed), or null. */
    public X509Certificate skfCertificate(String app, String con) throws GeneralSecurityException, IOException {
        SmfContainer container = skfContainer(app, con);
        return container == null ? null : container.cert(true);
    }

    /** For the PKI library stand-in: the PIN tries the container has left. */
    public int skfRetryCount(String app, String con) throws GeneralSecurityException, IOException {
        SmfContainer container = skfContainer(app, con);
        return container == null ? 0 : container.retry();
    }

    // ---- signatures and envelopes ----

    private static String signAlgorithm(PublicKey key, DigestType digestType) {
        switch (algorithm(key)) {
            case "RSA":
                // bouncycastle has no SM3withRSA for PKCS#7: SM3 with an RSA key signs with SHA-256
                return (digestType == DigestType.DIGEST_TYPE_SM3 ? "SHA256" : "SHA1") + "withRSA";
            case "SM2":
                return "SM3withSM2";
            default:
                return (digestType == DigestType.DIGEST_TYPE_SHA1 ? "SHA1" : "SHA256") + "withECDSA";
        }
    }

    /** The current container when its signing key may be used: certificate, PIN and status checked. */
    private SmfContainer signer() throws GeneralSecurityException, IOException, CdsException {
        SmfContainer container = signContainer();
        if (container == null) {
            throw new CdsException(error(ErrorCode.ERROR_CERT_UNFIND));
        }
        if (!pinVerified) {
            throw new CdsException(error(ErrorCode.ERROR_PIN_NOT_VERIFIED));
        }
        if (container.revoked()) {
            throw new CdsException(error(ErrorCode.ERROR_CERT_REVOKED));
        }
        return container;
    }

    /** PKCS#1 signature of the Base64 data with the signing key; the signature in Base64. */
    public SmfApiResult signData(String b64Data) {
        try {
            SmfContainer container = signer();
            Signature signature = Signature.getInstance(signAlgorithm(container.cert(true).getPublicKey(), DigestType.DIGEST_TYPE_UNKNOWN), BC);
            signature.initSign(container.key(true));
            signature.update(Base64.decode(b64Data));
            return ok().setSignedMsg(Base64.toBase64String(signature.sign()));
        } catch (CdsException e) {
            return e.result;
        } catch (Exception e) {
            return error(ErrorCode.ERROR_CRYPTO, e);
        }
    }

    private static X509Certificate parseCert(String b64Cert) throws GeneralSecurityException {
        return (X509Certificate) CertificateFactory.getInstance("X.509", BC).generateCertificate(new ByteArrayInputStream(Base64.decode(b64Cert)));
    }

    public SmfApiResult verifyData(DigestType digestType, String b64Origin, String b64Signature, String b64Cert) {
        try {
            PublicKey key = parseCert(b64Cert).getPublicKey();
            Signature signature = Signature.getInstance(signAlgorithm(key, digestType), BC);
            signature.initVerify(key);
            signature.update(Base64.decode(b64Origin));
            return signature.verify(Base64.decode(b64Signature)) ? ok() : error(ErrorCode.ERROR_VERIFY_FAILED);
        } catch (Exception e) {
            return error(ErrorCode.ERROR_VERIFY_FAILED, e);
        }
    }

    public SmfApiResult signMessage(String b64Origin) {
        return signMessageEx(b64Origin, DigestType.DIGEST_TYPE_UNKNOWN, SignFlag.ATTACH_DATA_AND_CERT);
    }

    /** PKCS#7 signed data carrying the data and the signing certificate, in Base64. */
    public SmfApiResult signMessageEx(String b64Origin, DigestType digestType, SignFlag signFlag) {
        try {
            SmfContainer container = signer();
            X509Certificate cert = container.cert(true);
            CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
            generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().setProvider(BC).build())
                    .build(new JcaContentSignerBuilder(signAlgorithm(cert.getPublicKey(), digestType)).setProvider(BC).build(container.key(true)), cert));
            generator.addCertificates(new JcaCertStore(java.util.Collections.singletonList(cert)));
            CMSSignedData signed = generator.generate(new CMSProcessableByteArray(Base64.decode(b64Origin)), true);
            return ok().setSignedMsg(Base64.toBase64String(signed.getEncoded()));
        } catch (CdsException e) {
            return e.result;
        } catch (Exception e) {
            return error(ErrorCode.ERROR_CRYPTO, e);
        }
    }

    /** Verifies each signer against its certificate in the message, or against cert if given. */
    private static boolean verifySigners(CMSSignedData signed, X509Certificate cert) throws Exception {
        if (signed.getSignerInfos().size() == 0) {
            return false;
        }
        for (SignerInformation signer : signed.getSignerInfos().getSigners()) {
            X509CertificateHolder holder = cert != null ? new JcaX509CertificateHolder(cert)
                    : (X509CertificateHolder) signed.getCertificates().getMatches(signer.getSID()).stream().findFirst().orElse(null);
            if (holder == null || !signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider(BC).build(holder))) {
                return false;
            }
        }
        return true;
    }

    public SmfApiResult verifyMessage(String b64Pkcs7) {
        return verifyMessageEx(b64Pkcs7, false);
    }

    /** Verifies an attached PKCS#7 message; the signed data comes back in original. */
    public SmfApiResult verifyMessageEx(String b64Pkcs7, boolean detached) {
        try {
            CMSSignedData signed = new CMSSignedData(Base64.decode(b64Pkcs7));
            if (detached || signed.getSignedContent() == null) {
                return error(ErrorCode.ERROR_PARAM);
            }
            return verifySigners(signed, null) ? ok().setOriginal((byte[]) signed.getSignedContent().getContent()) : error(ErrorCode.ERROR_VERIFY_FAILED);
        } catch (Exception e) {
            return error(ErrorCode.ERROR_VERIFY_FAILED, e);
        }
    }

    /** Verifies a PKCS#7 signature of the Base64 data, made by the certificate's key. */
    public SmfApiResult verifyMessageEx(String b64Origin, String b64Pkcs7, String b64Cert) {
        try {
            CMSSignedData signed = new CMSSignedData(new CMSProcessableByteArray(Base64.decode(b64Origin)), Base64.decode(b64Pkcs7));
            return verifySigners(signed, parseCert(b64Cert)) ? ok() : error(ErrorCode.ERROR_VERIFY_FAILED);
        } catch (Exception e) {
            return error(ErrorCode.ERROR_VERIFY_FAILED, e);
        }
    }

    /** PKCS#7 enveloped data of the Base64 data for the certificates' (RSA) keys. */
    public SmfApiResult encryptMessage(String[] b64Certs, String b64Origin) {
        try {
            CMSEnvelopedDataGenerator generator = new CMSEnvelopedDataGenerator();
            for (String b64Cert : b64Certs) {
                generator.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(parseCert(b64Cert)).setProvider(BC));
            }
            CMSEnvelopedData enveloped = generator.generate(new CMSProcessableByteArray(Base64.decode(b64Origin)),
                    new JceCMSContentEncryptorBuilder(CMSAlgorithm.AES128_CBC).setProvider(BC).build());
            return ok().setPkcs7Msg(Base64.toBase64String(enveloped.getEncoded()));
        } catch (Exception e) {
            return error(ErrorCode.ERROR_CRYPTO, e);
        }
    }

    /** The encryption key pair, or the signing one in a single-certificate container. */
    private PrivateKey decryptionKey(SmfContainer container) throws GeneralSecurityException {
        PrivateKey key = container.key(false);
        return key != null ? key : container.key(true);
    }

    public SmfApiResult decryptMessage(String b64Pkcs7) {
        try {
            SmfContainer container = signer();
            CMSEnvelopedData enveloped = new CMSEnvelopedData(Base64.decode(b64Pkcs7));
            for (RecipientInformation recipient : enveloped.getRecipientInfos().getRecipients()) {
                try {
                    return ok().setOriginal(recipient.getContent(new JceKeyTransEnvelopedRecipient(decryptionKey(container)).setProvider(BC)));
                } catch (Exception e) {
                    // another recipient's key; try the next
                }
            }
            return error(ErrorCode.ERROR_CRYPTO);
        } catch (CdsException e) {
            return e.result;
        } catch (Exception e) {
            return error(ErrorCode.ERROR_CRYPTO, e);
        }
    }

    /** Decrypts Base64 SM2 or RSA (PKCS#1) cipher text with the container's key. */
    public SmfApiResult eccDecryptData(String b64Cipher, int keyLen) {
        try {
            SmfContainer container = signer();
            PrivateKey key = decryptionKey(container);
            Cipher cipher = Cipher.getInstance("RSA".equals(key.getAlgorithm()) ? "RSA/ECB/PKCS1Padding" : "SM2", BC);
            cipher.init(Cipher.DECRYPT_MODE, key);
            return ok().setOriginal(cipher.doFinal(Base64.decode(b64Cipher)));
        } catch (CdsException e) {
            return e.result;
        } catch (Exception e) {
            return error(ErrorCode.ERROR_CRYPTO, e);
        }
    }

    // ---- key generation and the CDS server ----

    private KeyPair keyPair() throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA".equals(keyType) ? "RSA" : "EC", BC);
        if ("RSA".equals(keyType)) {
            generator.initialize(keyBits);
        } else {
            generator.initialize(new ECGenParameterSpec("sm2p256v1"));
        }
        return generator.generateKeyPair();
    }

    /** An offline key pair with a self-signed certificate (CN = container) in the container. */
    public SmfApiResult certGenerate(String pin) {
        try {
            KeyPair pair = keyPair();
            X500Name name = new X500Name("CN=" + con);
            long now = System.currentTimeMillis();
            X509Certificate cert = new JcaX509CertificateConverter().setProvider(BC).getCertificate(new JcaX509v3CertificateBuilder(name,
                    new BigInteger(64, new SecureRandom()), new Date(now - DAY), new Date(now + 365 * DAY), name, pair.getPublic())
                    .build(new JcaContentSignerBuilder(signAlgorithm(pair.getPublic(), DigestType.DIGEST_TYPE_UNKNOWN)).setProvider(BC).build(pair.getPrivate())));
            newContainer(pin).put(true, pair.getPrivate(), new Certificate[]{cert});
            return ok();
        } catch (Exception e) {
            return error(ErrorCode.ERROR_CRYPTO, e);
        }
    }

    /** A CDS answer that is no success. */
    private static final class CdsException extends Exception {
        final SmfApiResult result;

        CdsException(SmfApiResult result) {
            super(result.getMessage());
            this.result = result;
        }
    }

    /** POSTs JSON to the certificate server; the envelope's result, or CdsException. */
    private JsonObject post(String path, JsonObject body) throws CdsException {
        if (userConfig == null || userConfig.getCertServerUrl() == null || userConfig.getCertServerUrl().isEmpty()) {
            throw new CdsException(error(ErrorCode.ERROR_NOT_INIT));
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(userConfig.getCertServerUrl() + "/" + path).openConnection();
            int timeout = userConfig.getTimeOut() > 0 ? userConfig.getTimeOut() * 1000 : 60000;
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            JsonObject envelope;
            try (InputStream stream = in) {
                envelope = JsonParser.parseString(new String(stream.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
            if (!envelope.has("code") || !"0".equals(envelope.get("code").getAsString())) {
                JsonElement message = envelope.get("error");
                throw new CdsException(new SmfApiResult().setCode(ErrorCode.ERROR_SERVER.getCode())
                        .setMessage(message == null ? ErrorCode.ERROR_SERVER.getMessage() : message.getAsString()));
            }
            JsonElement result = envelope.get("result");
            return result != null && result.isJsonObject() ? result.getAsJsonObject() : new JsonObject();
        } catch (IOException | RuntimeException e) {
            throw new CdsException(error(ErrorCode.ERROR_NETWORK, e instanceof IOException ? (IOException) e : new IOException(e)));
        }
    }

    private JsonObject authorised() throws CdsException {
        if (token == null) {
            throw new CdsException(error(ErrorCode.ERROR_NOT_AUTH));
        }
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        return body;
    }

    /** Asks the CDS server for a captcha image (data, Base64 PNG); a mobile id also gets an SMS code. */
    public SmfApiResult initAuth(String id) {
        try {
            JsonObject body = new JsonObject();
            body.addProperty("id", id);
            JsonObject result = post("auth/init", body);
            captchaId = result.get("captchaId").getAsString();
            return ok().setData(result.get("image").getAsString());
        } catch (CdsException e) {
            return e.result;
        }
    }

    public SmfApiResult doAuth(String userId, String b64Pwd, String captcha) {
        try {
            JsonObject body = new JsonObject();
            body.addProperty("user", userId);
            body.addProperty("pwd", b64Pwd);
            body.addProperty("captchaId", captchaId);
            body.addProperty("captcha", captcha);
            token = post("auth/pwd", body).get("token").getAsString();
            return ok();
        } catch (CdsException e) {
            return e.result;
        }
    }

    public SmfApiResult doAuthBySms(String mobile, String code) {
        try {
            JsonObject body = new JsonObject();
            body.addProperty("mobile", mobile);
            body.addProperty("code", code);
            token = post("auth/sms", body).get("token").getAsString();
            return ok();
        } catch (CdsException e) {
            return e.result;
        }
    }

    /** Makes a key pair, has the CDS CA certify it for the logged-in user and stores both. */
    public SmfApiResult certEnroll(String pin) {
        try {
            JsonObject body = authorised();
            KeyPair pair = keyPair();
            byte[] p10 = new JcaPKCS10CertificationRequestBuilder(new X500Name("CN=" + userConfig.getUserId()), pair.getPublic())
                    .build(new JcaContentSignerBuilder(signAlgorithm(pair.getPublic(), DigestType.DIGEST_TYPE_UNKNOWN)).setProvider(BC).build(pair.getPrivate()))
                    .getEncoded();
            body.addProperty("p10", Base64.toBase64String(p10));
            X509Certificate cert = parseCert(post("cert/enroll", body).get("cert").getAsString());
            newContainer(pin).put(true, pair.getPrivate(), new Certificate[]{cert});
            return ok().setCertCid(cert.getSerialNumber().toString(16));
        } catch (CdsException e) {
            return e.result;
        } catch (Exception e) {
            return error(ErrorCode.ERROR_CRYPTO, e);
        }
    }

    /** Has the CDS CA renew the current certificate for the same key. */
    public SmfApiResult certDelay() {
        try {
            JsonObject body = authorised();
            SmfContainer container = signContainer();
            if (container == null) {
                return error(ErrorCode.ERROR_CERT_UNFIND);
            }
            body.addProperty("cid", container.cid());
            X509Certificate cert = parseCert(post("cert/delay", body).get("cert").getAsString());
            container.put(true, container.key(true), new Certificate[]{cert});
            return ok();
        } catch (CdsException e) {
            return e.result;
        } catch (Exception e) {
            return error(ErrorCode.ERROR_CRYPTO, e);
        }
    }

    /** Revokes the certificate cid (null: the current one) at the CDS CA and marks it locally. */
    public SmfApiResult certRevoke(String cid) {
        try {
            JsonObject body = authorised();
            SmfContainer current = signContainer();
            if (cid == null) {
                if (current == null) {
                    return error(ErrorCode.ERROR_CERT_UNFIND);
                }
                cid = current.cid();
            }
            body.addProperty("cid", cid);
            post("cert/revoke", body);
            File[] apps = root == null ? null : root.listFiles(File::isDirectory);
            for (File appDir : apps == null ? new File[0] : apps) {
                File[] cons = appDir.listFiles(File::isDirectory);
                for (File conDir : cons == null ? new File[0] : cons) {
                    SmfContainer container = SmfContainer.open(root, appDir.getName(), conDir.getName());
                    if (container != null && cid.equalsIgnoreCase(container.cid())) {
                        container.markRevoked();
                    }
                }
            }
            return ok();
        } catch (CdsException e) {
            return e.result;
        } catch (Exception e) {
            return error(ErrorCode.ERROR_CRYPTO, e);
        }
    }

    /** Resets the current container's PIN to pin with the CDS login's authority. */
    public SmfApiResult certUnlock(String pin) {
        try {
            post("auth/check", authorised());
            SmfContainer container = container();
            if (container == null) {
                return error(ErrorCode.ERROR_CERT_UNFIND);
            }
            container.setPin(pin == null ? devicePin : pin);
            container.save();
            return ok();
        } catch (CdsException e) {
            return e.result;
        } catch (Exception e) {
            return error(ErrorCode.ERROR_CRYPTO, e);
        }
    }

    /** The logged-in user's certificates at the CDS CA, as JSON. */
    public SmfApiResult certQueryAllEndpoint() {
        try {
            return ok().setCertList(post("cert/list", authorised()).toString());
        } catch (CdsException e) {
            return e.result;
        }
    }

    // ---- information and what the stand-in does not rebuild ----

    public SmfApiResult getSdkVersion() {
        return ok().setSdkVersion("smf-standin-1.0");
    }

    public SmfApiResult getInfo(UserInfo info) {
        return ok().setData(traceId);
    }

    public SmfApiResult setOption(UserOption option, Object value) {
        return error(ErrorCode.ERROR_NOT_SUPPORTED);
    }

    public SmfApiResult setProxyParam(ProxyProtocolType proxyProtocolType, String proxyServerUrl) {
        return error(ErrorCode.ERROR_NOT_SUPPORTED);
    }

    public SmfApiResult verifyMessageOnline(String originData, String signature, String cert) {
        return error(ErrorCode.ERROR_NOT_SUPPORTED);
    }

    public SmfApiResult encryptDataBySessionKey(byte[] plainData, SymmetricAlgorithmType keySpec, byte[] iv) {
        return error(ErrorCode.ERROR_NOT_SUPPORTED);
    }

    public SmfApiResult decryptDataBySessionKey(byte[] cipherText, byte[] iv) {
        return error(ErrorCode.ERROR_NOT_SUPPORTED);
    }

    public SmfApiResult sslConnectTest(String ip, int port, int timeout, int num, boolean isVerifyPeer) {
        return error(ErrorCode.ERROR_NOT_SUPPORTED);
    }

    public SmfApiResult sslSpeedTest(String ip, int port, int timeout, int flag, SpeedTestFlag speedTestFlag) {
        return error(ErrorCode.ERROR_NOT_SUPPORTED);
    }

    public SmfApiResult registerUser(String certServerUrl, String licenseNo, String userName, String userLinkMail, String userMobile) {
        return error(ErrorCode.ERROR_NOT_SUPPORTED);
    }

    public SmfApiResult parseSignedMessage(String signedMsg, int signerIndex, SignDataItem signDataItem) {
        return error(ErrorCode.ERROR_NOT_SUPPORTED);
    }

    public SmfApiResult getExtraAuthData() {
        return error(ErrorCode.ERROR_NOT_SUPPORTED);
    }
}
