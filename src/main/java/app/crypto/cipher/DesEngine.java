/*
 * Adapts the bouncycastle DES engine to BlockCipherEngine. setKey initialises one engine per
 * direction, and both block methods go through the crypt helper, which RijndaelEngine also uses.
 */
package app.crypto.cipher;

import java.security.InvalidKeyException;

import javax.crypto.IllegalBlockSizeException;

import org.bouncycastle.crypto.engines.DESEngine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * Single DES on 8-byte blocks with an 8-byte key (the parity bits are ignored); the block work is
 * done by bouncycastle's DES engine.
 */
public class DesEngine implements BlockCipherEngine {
	public static final int BLOCK_SIZE = 8;
	/**
	 * Two engines are needed because each is fixed to encrypting or decrypting when initialised;
	 * setKey must run before any block call.
	 */
	public DESEngine encryptor = new DESEngine(), decryptor = new DESEngine();

	@Override
	public int getBlockSize() {
		return BLOCK_SIZE;
	}

	@Override
	public void setKey(byte[] key) throws InvalidKeyException {
		if (key.length != BLOCK_SIZE)
			throw new InvalidKeyException("DES needs a 64 bit key");
		encryptor.init(true, new KeyParameter(key));
		decryptor.init(false, new KeyParameter(key));
	}

	@Override
	public byte[] encryptBlock(byte[] block) throws IllegalBlockSizeException {
		return crypt(encryptor, block);
	}

	@Override
	public byte[] decryptBlock(byte[] block) throws IllegalBlockSizeException {
		return crypt(decryptor, block);
	}

	public static byte[] crypt(org.bouncycastle.crypto.BlockCipher engine, byte[] block) throws IllegalBlockSizeException {
		// Rejects any block that is not exactly the engine's size, such as 8 bytes for DES, and
		// writes the result into a new array so the input is left unchanged.
		if (block.length != engine.getBlockSize())
			throw new IllegalBlockSizeException(engine.getAlgorithmName() + " operates on " + engine.getBlockSize() * 8 + " bit blocks");
		byte[] out = new byte[block.length];
		engine.processBlock(block, 0, out, 0);
		return out;
	}

	@Override
	public String getAlgorithm() {
		return "DES";
	}
}
