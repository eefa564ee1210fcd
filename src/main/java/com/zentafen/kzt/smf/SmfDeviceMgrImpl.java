/*
 * Adapts an offline certificate-manager client to the IDeviceMgr interface as a singleton created
 * on first use. The one CertMgrClient field is the shared state. init, activeDevice(String),
 * genKeypair and setCertMgrClient replace it, and activeDevice(StrJsonBean) reinitialises it, so
 * one of these must run before any signing, verifying, export, PIN or listing call. Each container
 * is selected by a JSON initialisation string that getParam builds from a key algorithm, an
 * application name and a container name. Library responses become ResultBean objects through
 * SmfUtils.buildResultBean, and Base64 text from the library is decoded into bytes wherever
 * callers expect bytes.
 */
package com.zentafen.kzt.smf;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.zentafen.IDeviceMgr;
import com.zentafen.common.bean.CertDeviceBean;
import com.zentafen.common.bean.CertInfoBean;
import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.Base64Utils;
import com.zentafen.common.utils.CertUtils;
import com.zentafen.common.utils.DeviceUtils;
import com.zentafen.common.utils.GsonUtils;
import com.zentafen.common.utils.LogUtil;
import com.zentafen.kzt.smf.bean.AllCertDataBean;
import com.zentafen.kzt.smf.utils.SmfUtils;
import com.zentafen.smf.api.certmgr.CertMgrClient;
import com.zentafen.smf.constant.CertMgrType;
import com.zentafen.smf.constant.CertOption;
import com.zentafen.smf.constant.CertType;
import com.zentafen.smf.constant.DigestType;
import com.zentafen.smf.constant.SignFlag;
import com.zentafen.smf.model.config.cert.CertMgrConfig;
import com.zentafen.smf.model.config.user.UserConfig;
import com.zentafen.smf.model.response.cert.CertMgrResponse;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

public class SmfDeviceMgrImpl implements IDeviceMgr {

    private static final String TAG = "SmfDeviceMgrImpl";
    /**
     * Client whose container all instance methods act on; it stays null until init,
     * activeDevice(String), genKeypair or setCertMgrClient assigns it.
     */
    private CertMgrClient certMgrClient;
    /**
     * Holds the last initialisation string that init or activeDevice(StrJsonBean) passed to the
     * library.
     */
    private String param;

    /**
     * The JVM initialises this holder, and so builds INSTANCE, only on the first getInstance call,
     * and class initialisation runs once even with concurrent callers, so no lock is needed.
     */
    private static class SingletonInstance {
        private static final SmfDeviceMgrImpl INSTANCE = new SmfDeviceMgrImpl();
    }

    private SmfDeviceMgrImpl() {

    }

    public static SmfDeviceMgrImpl getInstance() {
        return SingletonInstance.INSTANCE;
    }

    /**
     * Installs a client as is, without calling initSmf, so the caller must supply one that is
     * already initialised.
     */
    public void setCertMgrClient(CertMgrClient certMgrClient) {
        this.certMgrClient = certMgrClient;
    }

    @Override
    public void init(String deviceSn, String pin) {
        Log.d(TAG, "init: userId = " + deviceSn);
        certMgrClient = new CertMgrClient(CertMgrType.CERT_MGR_OFFLINE);
        UserConfig userConfig = new UserConfig(deviceSn);

        param = getParam("RSA", "app_1", "con_1");

        userConfig.setParam(param);
        CertMgrResponse result = certMgrClient.initSmf(userConfig);

        Log.d(TAG, "init: " + result);
    }

    /**
     * Builds the initialisation JSON by concatenation, with dual-certificate mode, 1024-bit keys
     * and an empty device PIN. Names are inserted without JSON escaping, so they must not contain
     * quotes or backslashes. Example: getParam("SM2", "fido_abc", "fido_abc") puts fido_abc in
     * both application_name and container_name.
     */
    private String getParam(String keyType, String appName, String conName) {
        String format = "{ \"initiallize_param\": { \"cert_device\": { \"sopin\": \"SOPIN_PLACEHOLDER\", \"device_pin\": \"\", \"cert_device_csp_name\": \"KOAL File Store v2.0\", \"application_name\": \"" + appName + "\", \"container_name\": \"" + conName + "\" },\"cert_type\": { \"cert_type_is_dual_cert\": true, \"cert_type_key_bit_length\": 1024, \"cert_type_caption\": \"\", \"cert_type_key_asymm_algo\": \"" + keyType + "\", \"cert_type_id\": \"\" } }}";
        return format;
    }


    @Override
    public boolean deInit() {
        return false;
    }

    @Override
    public ResultBean verifyPin(String pin) {
        CertMgrResponse response = certMgrClient.verifyPin(pin);
        ResultBean resultBean = SmfUtils.buildResultBean(response);
        return resultBean;
    }

    @Override
    public ResultBean<byte[]> exportPublicKey(int keyIdx) {
        CertMgrResponse response = certMgrClient.exportSignCert();
        ResultBean resultBean = SmfUtils.buildResultBean(response);
        if (!resultBean.isSuccess()) {
            return resultBean;
        }

        X509Certificate certificate = CertUtils.readBase64Cert(response.getSignCert());
        if (certificate == null) {
            resultBean.setCode("-1");
            resultBean.setError("获取证书失败");
            return resultBean;
        }

        PublicKey publicKey = certificate.getPublicKey();
        if (publicKey == null) {
            resultBean.setCode("-1");
            resultBean.setError("获取公钥失败");
            return resultBean;
        }

        byte[] encoded = publicKey.getEncoded();
        resultBean.setResultObj(encoded);

        return resultBean;
    }

    /**
     * Makes a key pair ("1": RSA, otherwise SM2) with a self-signed certificate in the container
     * "fido_" + the first 12 Base64 characters of alias, protected by pin, and makes it the
     * current one; the result is the public key (X.509 encoded).
     */
    @Override
    public ResultBean<byte[]> genKeypair(String keyType, String pin, String alias) {
        String name = keypairId(alias);
        // A separate client is used so that a failed enrolment leaves the current container in
        // place; the field is replaced only after success.
        CertMgrClient client = new CertMgrClient(CertMgrType.CERT_MGR_OFFLINE);
        UserConfig userConfig = new UserConfig(DeviceUtils.getDeviceId());
        // Key type "1" selects RSA and any other value selects SM2; the derived name serves as
        // both application and container.
        userConfig.setParam(getParam("1".equals(keyType) ? "RSA" : "SM2", name, name));
        // The initSmf response is not checked here; only the enrolment response decides the
        // result.
        client.initSmf(userConfig);
        CertMgrConfig config = new CertMgrConfig(CertOption.CERTMGR_CERT_ENROLL);
        config.setPin(pin);
        ResultBean resultBean = SmfUtils.buildResultBean(client.certMgr(config));
        if (!resultBean.isSuccess()) {
            return resultBean;
        }
        certMgrClient = client;
        // exportPublicKey reads from certMgrClient, so it must run after the assignment above; the
        // index it receives is ignored.
        return exportPublicKey(0);
    }

    /**
     * Example: alias "user" encodes to the 8 characters dXNlcg==, which are kept whole, giving
     * fido_dXNlcg==. Twelve Base64 characters cover exactly nine input bytes, so aliases whose
     * first nine bytes match map to the same container. The bytes come from the platform default
     * charset.
     */
    private static String keypairId(String alias) {
        String encoded = Base64Utils.encodeToString(alias.getBytes());
        return "fido_" + encoded.substring(0, Math.min(12, encoded.length()));
    }

    /**
     * Makes the container of that name (as genKeypair names it) the current one.
     */
    @Override
    public void activeDevice(String activationCode) {
        certMgrClient = new CertMgrClient(CertMgrType.CERT_MGR_OFFLINE);
        UserConfig userConfig = new UserConfig(DeviceUtils.getDeviceId());
        userConfig.setParam(getParam("RSA", activationCode, activationCode));
        certMgrClient.initSmf(userConfig);
    }

    @Override
    public void activeDevice(CertDeviceBean.StrJsonBean strJson) {
        Log.d(TAG, "activeDevice: keyType = " + strJson.getKeyType());
        param = getParam(strJson.getKeyType(), strJson.getAppName(), strJson.getConName());

        UserConfig userConfig = new UserConfig(DeviceUtils.getDeviceId());
        userConfig.setParam(param);
        certMgrClient.initSmf(userConfig);
    }

    @Override
    public ResultBean<byte[]> signData(byte[] data, String pin, String certId) {
        String srcData = Base64.encodeToString(data, Base64.DEFAULT);

        CertMgrResponse response = certMgrClient.signData(srcData);

        ResultBean resultBean = SmfUtils.buildResultBean(response);
        if (resultBean.isSuccess()) {
            // The library answers Base64 text; callers get the signature bytes.
            resultBean.setResultObj(Base64.decode(response.getSignedMsg(), Base64.DEFAULT));
        }
        return resultBean;
    }

    @Override
    public ResultBean<String> verifyData(String data, String signData) {
        ResultBean<String> resultBean = new ResultBean<>();
        CertMgrResponse certResp = certMgrClient.exportSignCert();

        String signCert = certResp.getSignCert();

        X509Certificate certificate = null;
        // A parse error is printed and leaves certificate null, which the check below then
        // reports.
        if (!TextUtils.isEmpty(signCert)) try {
            byte[] encode = Base64.decode(signCert, Base64.DEFAULT);
            ByteArrayInputStream userCert = new ByteArrayInputStream(encode);
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            certificate = (X509Certificate) cf.generateCertificate(userCert);
            userCert.close();
        } catch (CertificateException | IOException e) {
            e.printStackTrace();
        }
        // An empty certificate and one that fails to parse both produce the same code -1 result.
        if (TextUtils.isEmpty(signCert) || certificate == null) {
            resultBean.setCode("-1");
            resultBean.setError("获取证书失败，请检查是否签发证书");
            return resultBean;
        }
        PublicKey publicKey = certificate.getPublicKey();
        String algorithm = publicKey.getAlgorithm();
        DigestType digestType = DigestType.DIGEST_TYPE_SM3;
        // An RSA key selects SHA-1, and any other algorithm name keeps SM3.
        if (algorithm.equals("RSA")) digestType = DigestType.DIGEST_TYPE_SHA1;


        CertMgrResponse response = certMgrClient.verifyData(digestType, data, signData, signCert);
        // The library's verdict replaces the local result entirely.
        resultBean = SmfUtils.buildResultBean(response);
        return resultBean;
    }

    @Override
    public ResultBean<String> signMessage(String message, String pin, int keyId) {
        DigestType digestType = DigestType.DIGEST_TYPE_UNKNOWN;
        SignFlag signFlag = SignFlag.ATTACH_DATA_AND_CERT;
        byte[] data = message.getBytes();
        String pkcs7data = Base64.encodeToString(data, Base64.DEFAULT);

        CertMgrResponse response = certMgrClient.signMessage(pkcs7data, digestType, signFlag);
        ResultBean resultBean = SmfUtils.buildResultBean(response);
        // The result object is set only on success with non-empty text; otherwise it keeps
        // whatever buildResultBean put there.
        if (response.isSuccessful()) {
            String signedText = new String(response.getSignedMsg());
            if (!TextUtils.isEmpty(signedText)) {
                resultBean.setResultObj(signedText);
            }
        }
        return resultBean;
    }

    @Override
    public ResultBean<String> verifyMessage(String message, String signMsg) {
        ResultBean<String> resultBean = new ResultBean<>();
        CertMgrResponse response = certMgrClient.exportSignCert();
        String signCert = response.getSignCert();

        if (TextUtils.isEmpty(signCert)) {
            resultBean.setCode("-1");
            resultBean.setError("获取证书失败，请检查是否签发证书");
            return resultBean;
        }

        response = certMgrClient.verifyMessage(message, signMsg, signCert);

        resultBean = SmfUtils.buildResultBean(response);

        return resultBean;
    }

    @Override
    public ResultBean makePkcs10Req(String dn) {
        return null;
    }

    @Override
    public ResultBean delLocalCert() {
        // Calls resetAll on the current client; which containers this clears is up to the library.
        CertMgrResponse response = certMgrClient.resetAll();
        ResultBean resultBean = SmfUtils.buildResultBean(response);
        return resultBean;
    }

    @Override
    public ResultBean importPfx2SkfFile(boolean isOnline, String SN, String fileData, String keyType, boolean isSign, String pfxPwd) {
        UserConfig userConfig = new UserConfig(DeviceUtils.getDeviceId());
        String prefix = "local_";
        if (isOnline) {
            prefix = "online_";
        }
        if (!SN.startsWith(prefix)) SN = prefix + SN;

        String param = getParam(keyType, SN, SN);
        userConfig.setParam(param);
        CertMgrClient client = new CertMgrClient(CertMgrType.CERT_MGR_OFFLINE);
        CertMgrResponse result = client.initSmf(userConfig);
        Log.d(TAG, "importPfx2SkfFile: " + result);

        CertMgrResponse respCert;
        // fileData must be Base64 text of the PFX file.
        byte[] certData = Base64.decode(fileData, Base64.NO_WRAP);

        // isSign chooses the signing slot over the encryption slot; the password bytes use the
        // default charset.
        if (isSign) {
            respCert = client.importSignPfx(certData, pfxPwd.getBytes());
        } else {
            respCert = client.importEncPfx(certData, pfxPwd.getBytes());
        }

        ResultBean resultBean = SmfUtils.buildResultBean(respCert);
        return resultBean;
    }

    @Override
    public ResultBean importPfxCert(String fileData, String pfxPwd) {
        X509Certificate x509Certificate = (X509Certificate) CertUtils.getCertificateByPfx(fileData, pfxPwd);
        if (x509Certificate != null) {
            BigInteger certID = x509Certificate.getSerialNumber();

            String algorithm = x509Certificate.getPublicKey().getAlgorithm();

            boolean isRsa = "RSA".equals(algorithm);

            boolean isSignCert = CertUtils.isSignCert(x509Certificate);

            Log.d(TAG, "importPfxCert: serialNumber =" + certID);
            Log.d(TAG, "importPfxCert: algo =" + algorithm);
            Log.d(TAG, "importPfxCert: isSignCert =" + isSignCert);

            // The file goes into a local container named by the certificate's serial number.
            try {
                String pfx = Base64.encodeToString(Files.readAllBytes(new File(fileData).toPath()), Base64.NO_WRAP);
                return importPfx2SkfFile(false, certID.toString(), pfx, isRsa ? "RSA" : "SM2", isSignCert, pfxPwd);
            } catch (IOException e) {
                LogUtil.e(TAG, "importPfxCert: " + e);
            }
        }
        return new ResultBean("-1", "读取证书失败，请检查证书文件和密码");
    }

    @Override
    public ResultBean unlockPin(String PUK, String newPin) {
        // Resets the PIN offline using the PUK; the library response is returned as converted.
        CertMgrResponse response = certMgrClient.pinResetOffline(PUK, newPin);
        ResultBean resultBean = SmfUtils.buildResultBean(response);
        return resultBean;
    }

    @Override
    public ResultBean<List<CertInfoBean>> getCertList() {
        CertMgrConfig config = new CertMgrConfig(CertOption.CERTMGR_QUERY_CERT_ALLLOCAL);
        CertMgrResponse response = certMgrClient.certQueryAllLocal(config);
        byte[] certList = response.getCertList();
        if (certList == null) {
            return new ResultBean<>("-1", "获取证书列表失败");
        }

        String strJson = new String(certList);

        LogUtil.d(TAG, "getCertList: " + strJson);

        AllCertDataBean bean = GsonUtils.fromJson(strJson, AllCertDataBean.class);
        if (bean == null) {
            return new ResultBean<>("-1", "获取证书列表失败");
        }

        List<AllCertDataBean.CertsBean> certs = bean.getCerts();

        ResultBean<List<CertInfoBean>> resultBean = new ResultBean<>();
        resultBean.setCode("0");

        List<CertInfoBean> certInfoList = new ArrayList<>();

        if (certs != null && certs.size() > 0) {
            for (AllCertDataBean.CertsBean certBean : certs) {
                CertInfoBean infoBean = new CertInfoBean();
                infoBean.setActionDate(certBean.getUser_cert_not_before());
                infoBean.setValidDate(certBean.getUser_cert_not_after());
                infoBean.setSubjectId(certBean.getSubjet_g());

                infoBean.setIssuerDN(certBean.getIssue_dn());
                infoBean.setSubjectDN(certBean.getSubjet_dn());

                infoBean.setSubjectName(new CertInfoBean.SubjectNameBean(certBean.getSubjet_cn()));
                infoBean.setIssuerName(new CertInfoBean.IssuerNameBean(certBean.getIssue_cn()));

                infoBean.setAppName(certBean.getApp_name());
                infoBean.setContainerName(certBean.getCon_name());

                infoBean.setSN(certBean.getSign_cert_cid());
                infoBean.setDevName("smf");
                String enc_cert_cid = certBean.getEnc_cert_cid();
                // Only entries with a sign certificate id get the sign flag, sign serial and
                // certificate type; other entries keep the bean defaults.
                if (!TextUtils.isEmpty(certBean.getSign_cert_cid())) {
                    infoBean.setSignFlag("1");
                    infoBean.setSignCertSn(certBean.getSign_cert_no());

                    // fall back to the algorithm of the exported sign certificate
                    String algo = certBean.getCert_type_key_asymm_algo();
                    if (TextUtils.isEmpty(algo)) {
                        // getCertAlgo reads the current client's certificate, not this entry's, so
                        // every entry lacking an algorithm gets the same value, which may be
                        // empty.
                        algo = getCertAlgo();
                    }
                    infoBean.setCertType(algo);
                }
                certInfoList.add(infoBean);
            }
        }
        resultBean.setResultObj(certInfoList);

        // The same list is also stored as JSON array text in result.
        String jsonStr = GsonUtils.toJSONArray(GsonUtils.toJsonArr(certInfoList));
        resultBean.setResult(jsonStr);

        return resultBean;
    }

    /**
     * Maps an RSA key to RSA and any other key algorithm to SM2. It returns the empty string and
     * logs the response when the export fails or the certificate cannot be read.
     */
    public String getCertAlgo() {
        String algo = "";
        CertMgrResponse certResp = certMgrClient.exportSignCert();
        if (certResp.isSuccessful()) {
            String signCert = certResp.getSignCert();
            X509Certificate certificate = CertUtils.readBase64Cert(signCert);
            if (certificate != null) {
                PublicKey publicKey = certificate.getPublicKey();
                algo = publicKey.getAlgorithm();
                if (!"RSA".equals(algo)) algo = "SM2";
                return algo;
            }
        }
        Log.d(TAG, "getCertAlgo: " + certResp);
        return algo;
    }

    @Override
    public ResultBean<byte[]> exportCert(int which) {
        boolean isSign = (which == 1);
        CertType certType = isSign ? CertType.SIGN : CertType.ENC;
        CertMgrResponse response = certMgrClient.exportCertByCertType(certType);

        ResultBean resultBean = SmfUtils.buildResultBean(response);
        if (resultBean.isSuccess()) {
            byte[] encode = null;
            String strCert = isSign ? response.getSignCert() : response.getEncCert();
            encode = Base64.decode(strCert, Base64.DEFAULT);

            resultBean.setResultObj(encode);
        }
        return resultBean;
    }


    @Override
    public ResultBean changePin(String currentPin, String newPin) {
        CertMgrResponse response = certMgrClient.changePin(currentPin, newPin);
        return SmfUtils.buildResultBean(response);
    }

    @Override
    public Object getClient() {
        return certMgrClient;
    }
}
