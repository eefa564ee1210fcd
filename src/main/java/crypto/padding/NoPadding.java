package crypto.padding;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * Pad the data to the correct size by doing nothing
 */
public class NoPadding implements Padding
{
	@Override
	public byte[] unpad(byte[] paddedBlock) throws BadPaddingException
	{
		// pad adds nothing, so the block is returned as given.
		return paddedBlock;
	}

	/**
	 * Empty input passes. Any other length must be a whole multiple of blockLength, because no
	 * bytes are added.
	 */
	@Override
	public byte[] pad(byte[] block, int blockLength) throws IllegalBlockSizeException
	{
		// Check if the block is a multiple of the block length
		if (block.length != 0 && block.length % blockLength != 0)
			// block is not a multiple of the block length
			throw new IllegalBlockSizeException("NoPadding requires data to be in multiples of the block size");

		return block;
	}
}
