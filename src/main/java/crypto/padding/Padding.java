package crypto.padding;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * @see PKCS5Padding for the interpretation of this interface
 */
public interface Padding
{
	/**
	 * Remove padding
	 * 
	 * @param paddedBlock
	 *            The padded block
	 * @return the block after unpadding
	 */
	public byte[] unpad(byte[] paddedBlock) throws BadPaddingException;

	/**
	 * Pad the block
	 * 
	 * @return the block after padding
	 */
	public byte[] pad(byte[] block, int blockLength) throws IllegalBlockSizeException;
}
