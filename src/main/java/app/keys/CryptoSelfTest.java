package app.keys;

import crypto.sm22.Sm2Crypto;

import ec.gb.keys.EcPublicKeyImpl;
import ec.gb.keys.Pkcs8EcPrivateKey;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

import javax.crypto.Cipher;

/**
 * 自我加密测试类
 */
public class CryptoSelfTest {
	/**
	 * 测试加解密
	 * 
	 * @return 成功与否
	 * @throws Exception 出错 
	 */
	public static boolean testEncryption(KeyPair keyPairs) throws Exception {
		// 测试用明文
		byte[] plaintext = "tobeencyptedbytes".getBytes();

		// 公钥加密
		byte[] ciphertext = encryptBytes(keyPairs.getPublic(), plaintext);

		// 私钥解密
		plaintext = decryptBytes(keyPairs.getPrivate(), ciphertext);

		return Arrays.equals("tobeencyptedbytes".getBytes(), plaintext);
	}

	/**
	 * 验证签名有效性
	 * 
	 * @param publicKey 验证签名用公钥
	 * @param textToRecover 明文
	 * @param signature 签名后字节
	 * @return 有效性
	 * @throws Exception 出错 
	 */
	public static boolean verifySignature(PublicKey publicKey,
			byte[] textToRecover, byte[] signature) throws Exception {
		// 已知明文，获取签名验证状态
		boolean rc;
		if (publicKey instanceof EcPublicKeyImpl) { // ECC算法
			Sm2Crypto ecdsa = new Sm2Crypto();
			rc = ecdsa.verify(publicKey, textToRecover, signature);
		} else { // RSA算法
			Signature rsa = Signature.getInstance("SHA1withRSA");
			rsa.initVerify(publicKey);
			rsa.update(textToRecover);
			rc = rsa.verify(signature);
		}

		return rc;
	}

	/**
	 * 解密指定字节
	 * 
	 * @param privateKey 解密用私钥
	 * @param encryptedText 已经加密的字节
	 * @return 明文字节
	 * @throws Exception  出错 
	 */
	public static byte[] decryptBytes(PrivateKey privateKey,
			byte[] encryptedText) throws Exception {
		byte[] plaintext = null;

		if (privateKey instanceof RSAPrivateKey) {
			// javax.crypto.Cipher
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, privateKey, new SecureRandom());
			plaintext = cipher.doFinal(encryptedText);
		} else {
			Sm2Crypto sm2Tool = new Sm2Crypto();
			plaintext = sm2Tool.decrypt(privateKey, encryptedText);
		}

		return plaintext;
	}

	/**
	 * 加密指定字节
	 * 
	 * @param publicKey 加密公钥
	 * @param plaintext 明文字节
	 * @return 已经加密的字节
	 * @throws Exception 出错
	 */
	public static byte[] encryptBytes(PublicKey publicKey, byte[] plaintext)
			throws Exception {
		byte[] ciphertext = null;

		if (publicKey instanceof RSAPublicKey) {
			// javax.crypto.Cipher
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey, new SecureRandom());
			ciphertext = cipher.doFinal(plaintext);
		} else {
			Sm2Crypto sm2Tool = new Sm2Crypto();
			ciphertext = sm2Tool.encrypt(publicKey, plaintext);
		}
		return ciphertext;
	}

	/**
	 * 测试签名
	 * 
	 * @return 成功与否
	 * @throws Exception  出错 
	 */
	public static boolean testSignature(KeyPair keyPairs) throws Exception {
		// 测试用明文
		byte[] plaintext = "tobesignedbytes".getBytes();

		// 私钥签名
		byte[] signature = signBytes(keyPairs.getPrivate(), plaintext);

		// 公钥验证
		return verifySignature(keyPairs.getPublic(), plaintext, signature);
	}

	/**
	 * 签名指定字节
	 * 
	 * @param privateKey 签名用私钥
	 * @param textToSign 明文字节
	 * @return 已经签名的字节
	 * @throws Exception 出错 
	 */
	public static byte[] signBytes(PrivateKey privateKey, byte[] textToSign)
			throws Exception {

		byte[] sigbytes = null;

		if (privateKey instanceof Pkcs8EcPrivateKey) {

			Sm2Crypto ecdsa = new Sm2Crypto();
			sigbytes = ecdsa.sign(privateKey, textToSign);

		} else {
			Signature rsa = Signature.getInstance("SHA1withRSA");
			rsa.initSign(privateKey);
			rsa.update(textToSign);
			sigbytes = rsa.sign();
		}

		return sigbytes;
	}
}
