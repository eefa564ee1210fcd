/*
 * Loads a PKCS#12 file, decrypts the certificate and private key inside it with a password, and
 * builds a CMS SignedData message over caller data. loadPfx reads and decodes the file;
 * readCertificate and readPrivateKey each walk the decoded authenticated safe, use only the first
 * ContentInfo of the type they need, decrypt it with password-based encryption, and return null
 * when no such entry exists. signWithPfx loads the file once, passes the same Pfx to both readers,
 * and hands the results to signPkcs7. signPkcs7 digests the data with SHA-256, stores the digest
 * in signed attributes, signs those attributes with SHA256withRSA and returns the DER encoding.
 */
package app.crypto.cert;

import app.asn1.ObjectIdentifier;
import app.asn1.DataValue;
import app.asn1.NullValue;
import app.asn1.Asn1Constructed;

import ec.keydecode.EcKeyDecoder;

import messages.MessageHelper;

import crypto.rsa.RsaOids;

import ixdara.OidConstants;

import pkcs12.Pkcs12Oids;

import pkcs12.SafeContents;

import pkcs12.Pfx;

import pkcs12.PbeParameters;

import pkcs12.SafeBag;

import pkcs12.CertBag;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import app.asn.pki.AlgorithmIdentifier;
import app.asn.pki.CertificateReader;

import pkcs.structures.DigestAlgorithmId;
import pkcs.structures.SignedDataStructure;
import pkcs.structures.SignerInfo;
import pkcs.structures.IssuerSerial;
import pkcs.structures.CertificateAttribute;
import pkcs.structures.EncryptedContentInfo;
import pkcs.structures.EncryptedData;
import pkcs.structures.ContentInfo;
import crypto.cms.CmsOids;

import app.config.ConfigNode;
import app.config.ValueNode;

import pkcs9.attr.Pkcs9Oids;

import asn1.pkcs8.EncryptedPrivateKeyInfo;
import asn1.pkcs8.PrivateKeyInfo;

/**
 * P12格式的用户证书签名类
 */
public class Pkcs12Signer {

	/**
	 * 解析P12文件
	 * @param path 文件路径
	 * @return 返回P12数据对象
	 * @throws Exception
	 */
	public static Pfx loadPfx(String path) throws Exception {
		// A missing file throws with the translated message followed by the path, before any read;
		// an existing file is read whole into an array sized from File.length and then decoded.
		File file = new File(path);
        if (!file.exists()) {
            throw new Exception(MessageHelper.translate("the.pfx.file.specified.by.the.parameter.does.not.exist" ) + path);
        }

        int length = (int) file.length();
        byte fileBytes[] = new byte[length];

        FileInputStream fis = new FileInputStream(file);
        try {
            fis.read(fileBytes);
        } finally {
            fis.close();
        }

        Pfx pfx = new Pfx();
        // Any decode failure is rethrown as a plain Exception with a translated message, keeping
        // the original exception as its cause.
        try {
            pfx.decode(fileBytes);
        } catch (Exception ex) {
            throw new Exception(MessageHelper.translate("the.parsing.of.the.pfx.file.failed"), ex);
        }

        return pfx;
	}
	
    /**
     * 从证书文件中读取证书
     * 
     * @param pfx 证书数据，特定读取证书相关的信息
     * @param password  证书的密码
     * @return  返回读取的证书信息
     */
    public static CertificateReader readCertificate(Pfx pfx, char password[]) throws Exception {
    	// Stays null unless an encryptedData item is found, so a PFX without one returns null
    	// instead of throwing; signWithPfx turns that null into an exception.
    	CertificateReader cert = null;

        // 获取认证的安全，证书的数据也包含在这里面
        Asn1Constructed authenticatedSafeConstructed = pfx.getAuthenticatedSafe();

        // 遍历认证安全项，证书在这里，不过这里不仅包含证书还包含私钥数据
        for (int i = 0; i < authenticatedSafeConstructed.getComponentCount(); i++) {
            // 每一项都是按ContentInfo对象进行组织的，存储了不同的数据类型
        	ContentInfo contentInfo = (ContentInfo) authenticatedSafeConstructed.getComponent(i);

            // 只处理加密数据部分，证书存放在其中
            if (contentInfo.getContentType().equals(CmsOids.encryptedData)) {
            	
            	EncryptedData encryptedData = (EncryptedData) contentInfo.getContentData().getActual();
            	
            	EncryptedContentInfo encryptedContentInfo = encryptedData.getEncryptedContentInfo();
            	
            	// 获取证书加密算法对象
            	AlgorithmIdentifier algorithmIdentifier = encryptedContentInfo.getAlgorithmIdentifier();
            	
            	// 获取证书加密相关的盐值、迭代次数等数据 
            	PbeParameters pbeparams = (PbeParameters) algorithmIdentifier.getParameters().getActual();

                // 获取加盐数据
                byte salt[] = (byte[]) pbeparams.getSalt().getValue();

                // 获取密钥迭代次数
                int iterations = pbeparams.getIterations().intValue();

                // 获取证书加密算法名称
                String algorithmName = algorithmIdentifier.getAlgorithm().toString();

                // 获取待解密的证书数据
                byte encryptedContent[] = (byte[]) encryptedContentInfo.getEncryptedContent().getValue();

                // 进行密钥初始化
                SecretKeyFactory factory = SecretKeyFactory.getInstance(algorithmName);
                // The password alone goes into the key spec; salt and iteration count reach the
                // cipher through the PBEParameterSpec passed to init. Both getInstance calls use
                // the algorithm OID's string form as the name, so the installed provider must
                // recognise it or NoSuchAlgorithmException is thrown.
                SecretKey secretKey = factory.generateSecret(new PBEKeySpec(password));

                // PBE算法
                PBEParameterSpec paramSpec = new PBEParameterSpec(salt, iterations);

                // 初始化证书解密组件
                Cipher cipher = Cipher.getInstance(algorithmName);
                cipher.init(Cipher.DECRYPT_MODE, secretKey, paramSpec);

                // 解密证书
                byte decryptedContent[] = cipher.doFinal(encryptedContent);
                
                // 将解密后的证书数据转换为SafeContents对象
                SafeContents safeContents = new SafeContents("safeContents");
                safeContents.decode(decryptedContent);

                SafeBag safeBag = null;

                // Takes the first bag whose id is certBag; bags of other types in the same
                // contents are skipped, and a second certificate bag is never read.
                for (int j = 0; j < safeContents.getComponentCount(); j++) {
                    SafeBag sb = (SafeBag) safeContents.getComponent(j);

                    if (sb.getBagIdField().equals(Pkcs12Oids.certBag)) {
                        safeBag = sb;
                        break;
                    }
                }

                // An encryptedData item that decrypts but holds no certBag is an error, not a
                // reason to try the next item.
                if (safeBag == null) {
                    throw new Exception(MessageHelper.translate("cert.bag.does.not.exist.when.obtaining.a.certificate.in.pfx" ));
                }

                // 由于是证书包，所以按CertBag解析
                CertBag certBag = (CertBag) safeBag.getBagValueField().getActual();

                // 读取X.509证书
                if (!certBag.getCertId().equals(Pkcs12Oids.x509Certificate)) {
                    // A certBag holding anything other than an X.509 certificate is rejected, with
                    // its certId appended to the message.
                    throw new Exception(MessageHelper.translate("certificate.does.not.exist.in.pfx") + certBag.getCertId());
                }

                // 读取证书数据
                DataValue dataValue = (DataValue) certBag.getCertValue().getActual();

                // 存放证书的数据域
                cert = new CertificateReader();
                cert.decode((byte[]) dataValue.getValue());
                // Ends the outer loop, so only the first encryptedData item is ever decrypted;
                // later ones are ignored.
                break;
            }
        }

        return cert;    	
    }
    
    /**
     * 从证书文件中读取证书
     * 
     * @param path 证书文件路径
     * @param password  证书的密码
     * @return  返回读取的证书信息
     */
    public static CertificateReader readCertificateFromPath(String path, char password[]) throws Exception {
    	
    	Pfx pfx = loadPfx(path);
    			
		// Each call loads and decodes the file again; to read both certificate and key, load once
		// with loadPfx and call both readers, as signWithPfx does.
		return readCertificate(pfx, password);
    }
    
    /**
     * PKCS7原始签名，即生成原始签名消息
     * 
     * @param cert 签名证书
     * @param privateKey 私钥
     * @param signData  待签名数据
     * @return  返回PKCS7的消息数据
     * @throws Exception
     */
    public static byte[] signPkcs7(CertificateReader cert, PrivateKey privateKey, byte[] signData) throws Exception {

    	// The outer ContentInfo and the SignedData are built separately and linked only at the
    	// end; the signer info can be finished only after its authenticated attributes are
    	// complete, because the signature covers their encoding.
    	ContentInfo signMessage = new ContentInfo();
    	
    	SignedDataStructure signedData = new SignedDataStructure();
        
        // 签名内容的类型
        signMessage.getContentType().setValue(CmsOids.signedData);

        CertificateAttribute certAttr = new CertificateAttribute();
        certAttr.getCertificate().copyFrom(cert);
        certAttr.setElement(certAttr.getCertificate());

        // 设置证书列表
        signedData.getCertificates().addComponent(certAttr);

        // 设定签名者信息，注意这些属性的设定方式
        // 版本为1
        signedData.getVersion().setValue2(BigInteger.valueOf(0x01L));

        // 摘要算法列表
        DigestAlgorithmId digestAlgorithmIdentifier = new DigestAlgorithmId();
        // SHA-256 with an explicit NULL parameter is named here and again in the signer info; both
        // identifiers must match the MessageDigest and Signature algorithms used below.
        digestAlgorithmIdentifier.getAlgorithm().setValue(OidConstants.idSha256);
        digestAlgorithmIdentifier.setParameters(new NullValue());

        // 把摘要加入列表
        signedData.getDigestAlgorithms().addComponent(digestAlgorithmIdentifier);

        // 设定被签名数据列表，这里 dataContent 被忽略为隐含数据类型
        signedData.getContentInfo().getContentType().setValue(CmsOids.data);
        // The content gets an empty DataValue whose value is null, and signData is used nowhere
        // but in the digest, so the output holds only the digest of the signed bytes; a verifier
        // must be given the bytes separately.
        signedData.getContentInfo().getContentData().setActual2(new DataValue());
        signedData.getContentInfo().getContentData().setValue2(null);

        // 设定签名者信息
        SignerInfo signerInfo = new SignerInfo();
        signerInfo.getVersion().setValue2(BigInteger.valueOf(0x02L));

        // 从证书对象中提取颁发者
        IssuerSerial issuerSerial = new IssuerSerial();
        // Issuer and serial number identify the signer, so they must come from the certificate
        // whose private key signs below.
        issuerSerial.getIssuer().copyFrom(cert.getIssuer());
        issuerSerial.getSerialNumber().copyFrom(cert.getSerialNumber());

        // 设定签名者识别项
        signerInfo.getIssuerAndSerialNumber().copyFrom(issuerSerial);

        // 消息摘要算法标识
        signerInfo.getDigestAlgorithm().getAlgorithm().setValue(OidConstants.idSha256);
        signerInfo.getDigestAlgorithm().setParameters(new NullValue());

        // 数字签名算法标识
        signerInfo.getDigestEncryptionAlgorithm().getAlgorithm().setValue(RsaOids.rsaEncryption);
        signerInfo.getDigestEncryptionAlgorithm().setParameters(new NullValue());

        // 签名认证属性
        ConfigNode certifiedAttribute = new ConfigNode();
        certifiedAttribute.getTypeNode().setValue(Pkcs9Oids.MESSAGE_DIGEST);

        ValueNode messageDigestValue = new ValueNode();

        DataValue messageDigestData = new DataValue();
        // The digest of the caller's data becomes the messageDigest attribute value; an empty
        // array gives the SHA-256 digest of zero bytes, not an error.
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        messageDigest.update(signData);
        messageDigestData.setValue2(messageDigest.digest());

        messageDigestValue.setActual2(messageDigestData);

        certifiedAttribute.getValueList().addComponent(messageDigestValue);

        // 内容类型认证属性
        ConfigNode contentTypeAttribute = new ConfigNode();
        contentTypeAttribute.getTypeNode().setValue(Pkcs9Oids.CONTENT_TYPE);

        ObjectIdentifier contentTypeOid = new ObjectIdentifier();
        // The contentType attribute names the data type, the same type set as the encapsulated
        // content type above.
        contentTypeOid.setValue(CmsOids.data);

        ValueNode contentTypeValue = new ValueNode();
        contentTypeValue.setActual2(contentTypeOid);

        contentTypeAttribute.getValueList().addComponent(contentTypeValue);

        // 把认证属性加入到认证列表中 PKCS#9内容
        signerInfo.getAuthenticatedAttributes().addComponent(contentTypeAttribute);
        // The content-type attribute is added before the message-digest attribute.
        // encodeAuthenticatedAttributes then produces the exact bytes that are signed, so an
        // attribute added after the signature is computed would not be covered.
        signerInfo.getAuthenticatedAttributes().addComponent(certifiedAttribute);

        // 进行签名运算
        Signature signature = Signature.getInstance("SHA256WITHRSA");
        // The signature algorithm is fixed to SHA256WITHRSA to match the rsaEncryption identifier
        // above, so the key passed in must be an RSA private key.
        signature.initSign(privateKey);
        // 摘要数据采用的是 authenticatedAttributes DER编码数据
        signature.update(signerInfo.encodeAuthenticatedAttributes());
        byte[] signatureValue = signature.sign();

        // 把签名保存到签名值域
        signerInfo.getEncryptedDigest().setValue2(signatureValue);

        // 把签名者信息加入进来
        signedData.getSignerInfos().addComponent(signerInfo);

        // 把签名数据与证书集合对象设置到签名消息中
        signMessage.getContentData().setActual2(signedData);

        // 返回签名数据的DER编码字节流
        return signMessage.getEncoded();    	
    }
    
    /**
     * 使用P12证书文件对数据进行签名
     * 
     * @param message 消息
     * @param p12Path 证书文件路径
     * @param password 证书密码
     * @return 签名结果
     * @throws Exception
     */
    public static byte[] signWithPfx(byte[] message, String p12Path, String password) throws Exception {
    	// 加载P12签名文件
		Pfx pfx = Pkcs12Signer.loadPfx(p12Path);
		
		// 读取证书
    	CertificateReader cert = readCertificate(pfx, password.toCharArray());
    	// A null here means the PFX had no encryptedData item; the key is then never decrypted,
    	// because the certificate is read first.
    	if (cert == null) {
    		throw new Exception(MessageHelper.translate("failed.to.obtain.certificate.in.pfx"));
       }
		
		// 读取私钥
    	PrivateKey privateKey = readPrivateKey(pfx, password.toCharArray());
    	// A null here means the PFX had no ContentInfo of type data to hold the key bag.
    	if (privateKey == null) {
			throw new Exception(MessageHelper.translate("failure.of.private.key.in.pfx"));
		}
		
		// 对指定的数据进行签名
		return Pkcs12Signer.signPkcs7(cert, privateKey, message);    	
    }
    
    /**
     * 读取认证的私钥
     * 
     * @param pfx 签名证书文件
     * @param password 证书密码
     * @return 返回证书私钥信息对象
     */
    public static PrivateKey readPrivateKey(Pfx pfx, char password[]) throws Exception {

    	// Stays null when no ContentInfo of type data exists; only the first such item is
    	// searched, because the break at the end of its branch ends the loop.
    	PrivateKey privateKey = null;

        // 获取认证的安全信息，证书、私钥等数据都是存放在其中的
        Asn1Constructed authenticatedSafeConstructed = pfx.getAuthenticatedSafe();

        // 遍历认证安全项，私钥在这里
        for (int i = 0; i < authenticatedSafeConstructed.getComponentCount(); i++) {
            // 每一项都是按ContentInfo对象进行组织的，存储了不同的数据类型
            ContentInfo contentInfo = (ContentInfo) authenticatedSafeConstructed.getComponent(i);

            // 如果这部分是数据，则保存这部分数据，如果不是数据则不用管
            if (contentInfo.getContentType().equals(CmsOids.data)) {
                // A data item has no encryption at the ContentInfo level: its content value is the
                // encoded SafeContents itself, and the key bag inside carries its own encryption.
                byte[] encodedSafeContent = (byte[]) contentInfo.getContentData().getActual().getValue();

                // 将字节流按SafeContents对象解码
                SafeContents safeContents = new SafeContents("safeContents");
                safeContents.decode(encodedSafeContent);

                SafeBag safeBag = null;

                for (int j = 0; j < safeContents.getComponentCount(); j++) {
                    SafeBag sb = (SafeBag) safeContents.getComponent(j);

                    // Only a pkcs8ShroudedKeyBag is accepted; a data item that has none throws
                    // instead of letting the loop move on to the next item.
                    if (sb.getBagIdField().equals(Pkcs12Oids.pkcs8ShroudedKeyBag)) {
                        safeBag = sb;
                        break;
                    }
                }

                if (safeBag == null) {
                    throw new Exception(MessageHelper.translate("pkcs8.squeezed.keybag.does.not.exist.when.obtaining.private.key.in.pfx" ));
                }

                // 由于是加密的私钥，所以依 EncryptedPrivateKeyInfo 解析该部分内容
                EncryptedPrivateKeyInfo epki = (EncryptedPrivateKeyInfo) safeBag.getBagValueField().getActual();

                // 获取加密私钥所用的算法
                ObjectIdentifier algorithm = epki.getEncryptionAlgorithm().getAlgorithm();

                // 获取加密的参数
                PbeParameters parameters = (PbeParameters) epki.getEncryptionAlgorithm().getParameters().getActual();

                // 获取加密后的私钥数据
                byte[] encryptedPrivateKey = (byte[]) epki.getEncryptedData().getValue();

                byte[] salt = (byte[]) parameters.getSalt().getValue();

                int iterations = parameters.getIterations().intValue();

                // 进行密钥初始化
                SecretKeyFactory factory = SecretKeyFactory.getInstance(algorithm.toString());
                // Uses the same password-based scheme as for the certificate, but the algorithm,
                // salt and iteration count come from this key bag's own EncryptedPrivateKeyInfo.
                // They are read separately from those of the certificate item.
                SecretKey secretKey = factory.generateSecret(new PBEKeySpec(password));

                // PBE算法
                PBEParameterSpec paramSpec = new PBEParameterSpec(salt, iterations);

                Cipher cipher = Cipher.getInstance(algorithm.toString());
                cipher.init(Cipher.DECRYPT_MODE, secretKey, paramSpec);

                // 解密私钥
                byte decryptedPrivateKey[] = cipher.doFinal(encryptedPrivateKey);

                PrivateKeyInfo privateKeyInfo = new PrivateKeyInfo("privateKeyInfo");

                // The decrypted bytes are decoded here only to read the key algorithm OID; the
                // same bytes are then given in full to whichever key decoder is chosen.
                privateKeyInfo.decode(decryptedPrivateKey);

                // 根据私钥算法选择解析方式
                if (RsaOids.rsaEncryption.equals(privateKeyInfo.getPrivateKeyAlgorithm().getAlgorithm())) {
                    KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                    // PKCS8EncodedKeySpec receives the whole decrypted PrivateKeyInfo encoding,
                    // not just the inner key.
                    privateKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(decryptedPrivateKey));
                }

                // 其它私钥都是EC的
                else {
                	// Any OID other than rsaEncryption, known or not, reaches this branch; it is
                	// not checked further before decoding.
                	privateKey = EcKeyDecoder.decodePrivateKey(decryptedPrivateKey);
                }
                
                break;
            }
        }

        return privateKey;
    }
    
    /**
     * 读取认证的私钥
     * 
     * @param p12Path 证书文件路径
     * @param password 证书密码
     * @return 返回证书私钥信息对象
     */
    public static PrivateKey readPrivateKeyFromPath(String p12Path, char password[]) throws Exception {
    	// Loads and decodes the file on every call, as readCertificateFromPath does.
    	Pfx pfx = loadPfx(p12Path);
    	// 读取私钥
    	return readPrivateKey(pfx, password);
    }
}
