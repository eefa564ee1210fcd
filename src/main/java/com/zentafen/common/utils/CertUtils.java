/*
 * Turns PEM files and strings, Base64 DER certificate text, Base64 EC public keys and PKCS#12
 * (.pfx) files into Java security objects, and compares X.500 distinguished names. The pfx readers
 * all load the store through getKeyStoreByPfx and then use whichever alias the store lists first,
 * so a store with several entries only ever yields that one. Most readers catch the checked
 * parsing and I/O exceptions, print the stack trace and return null, so callers must test for null
 * rather than catch. parseDNToMap feeds compareCertDN, which compares subjects attribute by
 * attribute instead of as raw strings.
 */
package com.zentafen.common.utils;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.util.io.pem.PemObject;
import org.bouncycastle.util.io.pem.PemReader;

public class CertUtils {

    private final static String TAG = "CertUtils";

    /**
     * 根据证书文件获取证书
     *
     * @param strFileName String 证书文件路径
     * @return X509Certificate 证书
     */
    public static X509Certificate readCertFile(String strFileName) {
        X509Certificate x509cert = null;

        // Both readers are closed by try-with-resources, and only the first PEM block in the file
        // is read; any later blocks are ignored.
        try (FileReader fr = new FileReader(strFileName); PemReader reader = new PemReader(fr);) {
            PemObject pemObject = reader.readPemObject();
            // readPemObject gives null when no BEGIN line is found, for example in an empty file
            // or a file of raw DER bytes, so the method ends early with null.
            if (pemObject == null) {
                return null;
            }
            // getContent is the Base64-decoded body between the BEGIN and END lines, that is, DER
            // bytes. The PEM type label is not checked, so a non-certificate block reaches the
            // factory, which throws CertificateException, and the method returns null.
            byte[] bytes = pemObject.getContent();
            CertificateFactory fac = CertificateFactory.getInstance("X.509");
            try (InputStream in = new ByteArrayInputStream(bytes);) {
                x509cert = (X509Certificate) fac.generateCertificate(in);
                // Prints the whole certificate to standard output on every successful read.
                System.out.println(x509cert);
            }

        } catch (IOException | CertificateException e) {
            e.printStackTrace();
        }

        // Stays null when any step above throws, because the exception is only printed.
        return x509cert;
    }
    /**
     * 根据证书字符串获取证书
     * @param strCertString String
     * @return X509Certificate
     */
    public static X509Certificate readCertString(String strCertString){
        X509Certificate x509cert = null;

        // Same steps as readCertFile, but the PEM text comes from the string instead of a file.
        try (StringReader sr = new StringReader(strCertString); PemReader reader = new PemReader(sr);) {
            byte[] bytes = reader.readPemObject().getContent();
            CertificateFactory fac = CertificateFactory.getInstance("X.509");
            try (InputStream in = new ByteArrayInputStream(bytes);) {
                x509cert = (X509Certificate) fac.generateCertificate(in);
                System.out.println(x509cert);
            }

        } catch (IOException | CertificateException e) {
            e.printStackTrace();
        }

        return x509cert;
    }

    /**
     * 根据Base64格式的证书解码得到证书
     *
     * @param strEncodeCert 证书内容
     * @return 证书内容
     */

    public static X509Certificate readBase64Cert(String strEncodeCert) {
        X509Certificate cert = null;
        try {
            // Expects plain Base64 of the DER encoding without PEM BEGIN/END lines; Base64.DEFAULT
            // accepts line breaks in the input. Malformed Base64 throws IllegalArgumentException,
            // which is not caught here and reaches the caller.
            byte[] derCert = Base64.decode(strEncodeCert, Base64.DEFAULT);
            CertificateFactory fac = CertificateFactory.getInstance("X.509");
            try (InputStream in = new ByteArrayInputStream(derCert)) {
                cert = (X509Certificate) fac.generateCertificate(in);
            }
        } catch (CertificateException | IOException e) {
            e.printStackTrace();
        }


        return cert;
    }

    /**
     * 根据BASE64编码格式的公钥获取到公钥对象
     *
     * @param publicKeyString String 公钥内容
     * @return PublicKey 公钥对象
     */
    public static PublicKey genEccPublicKey(String publicKeyString) {
        // Decoding runs before the try, so malformed Base64 throws IllegalArgumentException to the
        // caller. The decoded bytes must be an X.509 SubjectPublicKeyInfo structure, the usual DER
        // public-key encoding.
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(Base64.decode(publicKeyString, Base64.DEFAULT));
        try {
            // A key of another algorithm in the spec is rejected by the EC factory, and the method
            // returns null.
            KeyFactory keyFactory = KeyFactory.getInstance("EC");
            return keyFactory.generatePublic(x509KeySpec);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据pfx文件及及密码读取私钥
     *
     * @param pfxCertFile String 证书文件路径
     * @param password    String 证书密码
     * @return PrivateKey 私钥信息
     */
    public static PrivateKey getPrivateKeyByPfx(String pfxCertFile, String password) {
        PrivateKey privateKey = null;
        try {
            // Null here covers an empty path or password as well as any load failure; see
            // getKeyStoreByPfx.
            KeyStore rsaKS = getKeyStoreByPfx(pfxCertFile, password);
            if (rsaKS == null) {
                return null;
            }
            Enumeration e = rsaKS.aliases();
            String keyAlias = null;
            // Only the first alias in enumeration order is used, and an empty store leaves
            // keyAlias null.
            if (e.hasMoreElements()) {
                keyAlias = (String) e.nextElement();
            }
            // The store password is reused as the key password, so a pfx whose key entry has a
            // different password fails here and the method returns null.
            privateKey = (PrivateKey) rsaKS.getKey(keyAlias, password.toCharArray());
            Certificate cert = rsaKS.getCertificate(keyAlias);
            PublicKey pubkey = cert.getPublicKey();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return privateKey;
    }

    /**
     * 根据pfx文件及密码读取公钥
     *
     * @param pfxCertFile String 证书文件路径
     * @param password    String 证书密码
     * @return PublicKey 公钥
     */

    public static PublicKey getPublicKeyByPfx(String pfxCertFile, String password) {
        // Delegates to getCertificateByPfx, so the key comes from the certificate of the first
        // alias.
        Certificate certificate = getCertificateByPfx(pfxCertFile, password);
        if (certificate != null) {
            return certificate.getPublicKey();
        } else {
            return null;
        }
    }

    /**
     * 根据pfx文件及密码读取证交内容
     *
     * @param pfxCertFile String 证书文件路径
     * @param password    String 证书密码
     * @return Certificate 证书信息
     */
    public static Certificate getCertificateByPfx(String pfxCertFile, String password) {
        Certificate certificate = null;
        try {
            KeyStore rsaKS = getKeyStoreByPfx(pfxCertFile, password);
            if (rsaKS == null)
                return null;
            Enumeration e = rsaKS.aliases();
            String keyAlias = null;
            // Like getPrivateKeyByPfx, this takes the first enumerated alias, and an empty store
            // leaves keyAlias null.
            if (e.hasMoreElements()) {
                keyAlias = (String) e.nextElement();
            }
            certificate = rsaKS.getCertificate(keyAlias);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return certificate;
    }

    /**
     * 根据KeyStore对象得到alias别名信息
     *
     * @param rsaKS KeyStore对象
     * @return String alias别名
     */
    public static String getAliasByKeystore(KeyStore rsaKS) {
        // Returns the first alias, or null when the store is null or empty, or not yet loaded; in
        // that last case aliases throws KeyStoreException, which is swallowed.
        if (rsaKS == null) return null;
        try {
            Enumeration enumeration = rsaKS.aliases();
            if (enumeration.hasMoreElements()) {
                return (String) enumeration.nextElement();
            }
        } catch (KeyStoreException e) {
        }

        return null;
    }

    /**
     * 根据PFX文件及密码得到密钥库
     *
     * @param pfxCertFile String pfx文件路径
     * @param password    String 密码
     * @return 密钥库对象
     */
    public static KeyStore getKeyStoreByPfx(String pfxCertFile, String password) {
        // Null or empty path and password are both rejected before any I/O, so a pfx protected by
        // an empty password cannot be opened through this method.
        if (TextUtils.isEmpty(pfxCertFile) || TextUtils.isEmpty(password)) {
            return null;
        }
        KeyStore rsaKS;// 密钥库

        try (FileInputStream fis = new FileInputStream(pfxCertFile)) {
            char[] nPassword = null;
            nPassword = password.toCharArray();
            // PKCS12 is the store type for .pfx files. A wrong password makes load throw
            // IOException, which becomes null here without any stack trace.
            rsaKS = KeyStore.getInstance("PKCS12");
            rsaKS.load(fis, nPassword);
            return rsaKS;
        } catch (CertificateException | KeyStoreException | IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * 判断是否为签名证书
     *
     * @param cert 证书
     * @return 是否为签名证书
     */
    public static boolean isSignCert(X509Certificate cert) {
        // getKeyUsage returns the key-usage bits in X.509 order, where index 0 is
        // digitalSignature, so true means that bit is set.
        boolean[] keyusage = cert.getKeyUsage();

        // 证书没有密钥用法扩展时返回 null
        return keyusage != null && keyusage[0];
    }

    /**
     * 证书主题转MAP
     *
     * @param strDN 证书主题
     * @return 证书主题 MAP
     */
    public static Map<String, String> parseDNToMap(String strDN) {
        // Null or empty input gives null rather than an empty map, and compareCertDN relies on
        // that.
        if (TextUtils.isEmpty(strDN)) {
            return null;
        } else {
            Map<String, String> map = new HashMap<>(16);
            // X500Name parses the text with BouncyCastle's default style; text that is not a valid
            // DN throws an unchecked exception out of this method.
            X500Name x500Name = new X500Name(strDN);
            RDN[] rdNs = x500Name.getRDNs();
            for (RDN rdn : rdNs) {
                // Only the first type-and-value of each RDN is read, so the other parts of a
                // multi-valued RDN such as "CN=a+UID=b" are dropped.
                AttributeTypeAndValue typeAndValue = rdn.getFirst();
                ASN1ObjectIdentifier type = typeAndValue.getType();
                // Keys are BCStyle display names, upper-cased, so "cn=x" and "CN=x" land on the
                // same key CN.
                String key = BCStyle.INSTANCE.oidToDisplayName(type);
                // Values are compared later with Objects.equals, so "CN=Abc" and "CN=abc" count as
                // different.
                String value = typeAndValue.getValue().toString();
                // A repeated attribute type keeps all its values in order, joined by ",":
                // "OU=A,OU=B,CN=x" gives {OU=A,B, CN=x}.
                String earlier = map.get(key.toUpperCase());
                map.put(key.toUpperCase(), earlier == null ? value : earlier + "," + value);
            }
            return map;
        }
    }

    /**
     * 比较证书主题是否相同
     *
     * @param strDN1 主题1
     * @param strDN2 主题2
     * @return 比较结果
     */
    public static boolean compareCertDN(String strDN1, String strDN2) {
        // Both subjects are logged at debug level on every call.
        Log.d(TAG, "compareCertDN: dn1 = " + strDN1 + "\n dn2 = " + strDN2);
        boolean result = false;
        // Null or empty input on either side leaves result false.
        if (!TextUtils.isEmpty(strDN1) && !TextUtils.isEmpty(strDN2)) {
            Map<String, String> map1 = parseDNToMap(strDN1);
            Map<String, String> map2 = parseDNToMap(strDN2);
            if (map1 != null && map2 != null) {
                // Equal size plus matching values for every key makes the comparison independent
                // of order: "CN=a,O=b" matches "O=b,CN=a". Repeats keep all their values, so
                // "OU=A,OU=B" does not match "OU=B".
                if (map1.size() == map2.size()) {
                    // Each key of map1 must map to an equal value in map2; with equal sizes, that
                    // makes the key sets identical. If map1 is empty, the loop does not run and
                    // result stays false.
                    for (String key : map1.keySet()) {
                        result = Objects.equals(map1.get(key), map2.get(key));
                        if (!result) {
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

}
