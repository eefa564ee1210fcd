package crypto.hmac;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.MacSpi;
import javax.crypto.spec.PBEParameterSpec;

import app.belvano.log.Concatenator;

import crypto.pbe.PbeKeyHandler;

/**
 * Implementation of HMAC - Keyed-Hashing for Message Authentication
 */
public class HmacCore extends MacSpi
{
	public static final String DEFAULT_DIGEST = "SHA";

	/**
	 * The pads are 64 bytes, the input block size of the SHA-1 and MD5 digests.
	 */
	public static final int BLOCK_LENGTH = 64;

	/**
	 * The inner and outer pad bytes are XORed into every key byte, including the zero fill.
	 */
	public static final byte IPAD = (byte) 0x36;

	public static final byte OPAD = (byte) 0x5C;

	public PbeKeyHandler pbeHandler = null;

	public MessageDigest digest;

	public byte[] outerPad;

	public byte[] innerPad;

	/**
	 * Public constructor.
	 */
	public HmacCore()
	{
		try
		{
			digest = MessageDigest.getInstance(DEFAULT_DIGEST);
		}
		catch (NoSuchAlgorithmException e)
		{
			// Should never get here
			throw new InternalError("No Digest Algorithm: " + DEFAULT_DIGEST);
		}

	}

	public HmacCore(String sa)
	{
		try
		{
			digest = MessageDigest.getInstance(sa);
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new InternalError(Concatenator.concat("No Digest Algorithm: ", sa));
		}
	}

	public HmacCore(String sa, PbeKeyHandler pbeHandler)
	{
		this(sa);
		this.pbeHandler = pbeHandler;
	}

	/**
	 * Computes the final MAC.
	 * 
	 * @return the MAC
	 */
	@Override
	public byte[] engineDoFinal()
	{
		// Finishes the inner hash over the inner pad and data, then hashes the outer pad followed
		// by that result. digest() resets, so the outer hash starts empty.
		byte result[] = digest.digest();
		digest.update(outerPad);
		result = digest.digest(result);
		// Back to the state after init, so the next MAC with this key starts with the inner pad.
		digest.update(innerPad);
		return result;
	}

	/**
	 * Returns the length of the MAC.
	 * 
	 * @return the length of the MAC in bytes
	 */
	@Override
	public int engineGetMacLength()
	{
		// Equals the digest length, for example 20 bytes for SHA-1.
		return digest.getDigestLength();
	}

	/**
	 * Initialise the MAC for this Key.
	 */
	@Override
	public void engineInit(Key key, AlgorithmParameterSpec spec) throws InvalidAlgorithmParameterException
	{
		byte[] secretKey = key.getEncoded();

		// A PBE handler derives the key bytes from the key and spec. Without a handler, any
		// non-null spec is rejected.
		if (pbeHandler != null)
		{
			if (!(spec instanceof PBEParameterSpec))
				throw new IllegalArgumentException("PBE MACs must be initialized with a PBEParameterSpec");
			secretKey = pbeHandler.deriveKey(key, (PBEParameterSpec) spec);
		}
		else 
		if (spec != null)
			throw new InvalidParameterException("HMAC does not accept an AlgorithmParameterSpec");

		// Drops any earlier input before the new inner pad is fed.
		digest.reset();
		outerPad = new byte[BLOCK_LENGTH];
		innerPad = new byte[BLOCK_LENGTH];

		// Keys over 64 bytes are hashed first, so a 100-byte key becomes 20 bytes with SHA-1.
		// Shorter keys stay zero-filled to 64 bytes by the new arrays.
		if (secretKey.length > BLOCK_LENGTH)
			secretKey = digest.digest(secretKey);

		System.arraycopy(secretKey, 0, innerPad, 0, secretKey.length);
		System.arraycopy(secretKey, 0, outerPad, 0, secretKey.length);
		for (int i = 0; i < BLOCK_LENGTH; i++)
		{
			innerPad[i] ^= IPAD;
			outerPad[i] ^= OPAD;
		}
		// Feeding the inner pad here puts all later updates after it. outerPad is kept for
		// engineDoFinal.
		digest.update(innerPad);
	}

	/**
	 * Resets the MAC.
	 */
	@Override
	public void engineReset()
	{
		digest.reset();
		if (innerPad != null)
			digest.update(innerPad);
	}

	/**
	 * Updates the MAC with a single byte.
	 * 
	 * @param input
	 *            byte to be added to MAC calculation
	 */
	@Override
	public void engineUpdate(byte input)
	{
		digest.update(input);
	}

	/**
	 * Updates the MAC with a <code>length</code> bytes from <code>offset</code>.
	 * 
	 * @param input
	 *            byte[] to be added to MAC calculation
	 * @param offset
	 *            offset to start in the input
	 * @param length
	 *            number of bytes to add
	 */
	@Override
	public void engineUpdate(byte[] input, int offset, int length)
	{
		digest.update(input, offset, length);
	}
}
