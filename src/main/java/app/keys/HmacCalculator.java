/*
 * Computes an HMAC over SM3 using the RFC 2104 construction. It hashes the key padded to one block
 * and XORed with 0x36, followed by the data. It then hashes the padded key XORed with 0x5C,
 * followed by that inner digest.
 */
package app.keys;

import sm3.Sm3Digest;

import java.util.Arrays;

/**
 * 计算消息认证码（MAC）的类
 */
public class HmacCalculator {

	public Sm3Digest digest = new Sm3Digest();
	/**
	 * SM3's input block size in bytes; the padded key and both pads are this length.
	 */
	public int blockSize = 64;// 512/8 -> byte Sm3BlockSize

	/**
	 * 指定数据字节，使用指定密钥，计算消息认证码（MAC）
	 * 
	 * @param key 密钥
	 * @param data 数据
	 * @return 字节编码的MAC
	 */

	public byte[] compute(byte[] key, byte[] data) {
		byte opad[] = new byte[blockSize];
		byte ipad[] = new byte[blockSize];
		byte[] sKey=new byte[blockSize];
		Arrays.fill(sKey,(byte)0);
		// keys longer than a block are hashed first (RFC 2104)
		if (key.length > blockSize) {
			digest.reset();
			digest.update(key);
			key = digest.digest();
		}
		// A 16-byte key fills sKey[0..15] and leaves the other 48 bytes zero. A 100-byte key is
		// first hashed down to SM3's 32-byte digest.
		System.arraycopy(key, 0, sKey, 0, key.length);
		Arrays.fill(ipad, (byte) 0x36);
		Arrays.fill(opad, (byte) 0x5C);
		byte[] k1Xori = new byte[blockSize+data.length];
		for (int i = 0; i < blockSize; i++) {
			k1Xori[i] = (byte) (sKey[i] ^ ipad[i]);
		}
		System.arraycopy(data, 0, k1Xori, blockSize, data.length);
		digest.reset();
		digest.update(k1Xori);
		byte[] _m=digest.digest();
		byte[] k1Xori2=new byte[blockSize+_m.length];
		for (int i = 0; i < blockSize; i++) {
			k1Xori2[i] = (byte) (sKey[i] ^ opad[i]);
		}
		System.arraycopy(_m, 0, k1Xori2, blockSize, _m.length);
		digest.reset();
		digest.update(k1Xori2);
		return digest.digest();
	}

}
