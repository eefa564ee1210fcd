package crypto.padding;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * Pad data according to PKCS#5
 */
public class PKCS5Padding implements Padding
{
	/**
	 * Unpad the paddedBlock
	 * 
	 * @return The block unpadded
	 */
	@Override
	public byte[] unpad(byte[] paddedBlock) throws BadPaddingException
	{
		// Empty input has no final byte to read the pad length from.
		if (paddedBlock.length == 0)
			throw new BadPaddingException("Message not PKCS5 padded");
		// How many bytes must we strip?
		int stripLen = ByteConverter.toUnsigned(paddedBlock[paddedBlock.length - 1]);
	
		// The last byte gives the pad length, and every stripped byte must equal it. For example,
		// a block ending 03 03 03 loses three bytes.
		if (stripLen == 0 || stripLen > paddedBlock.length)
			throw new BadPaddingException("Trying to decode improperly padded block - padding larger than block");
	
		// Check the padding values to ensure that they are all the same
		for (int i = 0; i < stripLen; i++)
			if (ByteConverter.toUnsigned(paddedBlock[paddedBlock.length - 1 - i]) != stripLen)
				throw new BadPaddingException("Trying to decode improperly padded block - last " + stripLen + " bytes should all be " + stripLen);
	
		// Copy padded message into result
		byte[] result = new byte[paddedBlock.length - stripLen];
		// The result is a new array holding the first length minus stripLen bytes.
		System.arraycopy(paddedBlock, 0, result, 0, result.length);
	
		return result;
	}

	/**
	 * Pad the block
	 * 
	 * @return the block after padding
	 */
	@Override
	public byte[] pad(byte[] block, int blockLength) throws IllegalBlockSizeException
	{
		// How many bytes do we need to pad?
		int padBytes = blockLength - (block.length % blockLength);
		// Allocate room for the block
		byte[] result = new byte[block.length + padBytes];
		// Copy in the plain text
		System.arraycopy(block, 0, result, 0, block.length);
		// Pad with padBytes bytes
		for (int i = block.length; i < result.length; i++)
			result[i] = (byte) padBytes;

		// padBytes is always between 1 and blockLength. With blockLength 8, 13 bytes gain three
		// 0x03 bytes, and 16 bytes gain a full block of 0x08.
		return result;
	}
}
