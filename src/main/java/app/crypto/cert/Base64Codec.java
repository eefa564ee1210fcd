/*
 * Encodes and decodes byte arrays in the standard Base64 alphabet, with '=' padding and no line
 * breaks. A static block fills both lookup tables before any method runs, and every method here
 * reads them. encode packs each 3 input bytes into 4 characters and pads the last block. decode
 * reads only whole blocks of 4 characters, so trailing characters beyond the last full block are
 * ignored.
 */
package app.crypto.cert;

public final class Base64Codec
{
  public static final byte PAD = 61;
  public static final int DECODE_TABLE_SIZE = 255;
  public static final int BASE64_ALPHABET_SIZE = 64;
  public static final int BITS_PER_GROUP = 24;
  public static final int BITS_PER_BYTE = 8;
  public static final int BITS_PER_SYMBOL = 6;
  public static final int BITS_PER_TWO_BYTES = 16;
  public static final int BYTES_PER_BLOCK = 4;
  public static final int SIGN_BIT_MASK = -128;
  public static byte[] DECODE_TABLE = null;
  public static byte[] ENCODE_TABLE = null;
  static
  {
    // Every entry starts at -1 so that any byte outside the alphabet reads as invalid. Codes 65-90
    // then map to 0-25, 97-122 to 26-51, 48-57 to 52-61, 43 to 62 and 47 to 63.
    DECODE_TABLE = new byte[255];
    for(int i = 0; i < 255; i++)
      DECODE_TABLE[i] = -1;
    for(int i = 90; i >= 65; i--)
      DECODE_TABLE[i] = (byte)(i - 65);
    for(int i = 122; i >= 97; i--)
      DECODE_TABLE[i] = (byte)(i - 97 + 26);
    for(int i = 57; i >= 48; i--)
      DECODE_TABLE[i] = (byte)(i - 48 + 52);
    DECODE_TABLE[43] = 62;
    DECODE_TABLE[47] = 63;
    // Inverse of DECODE_TABLE: index 0-63 gives the character code, for example 0 gives 65 and 63
    // gives 47.
    ENCODE_TABLE = new byte[64];
    for(int i = 0; i <= 25; i++)
      ENCODE_TABLE[i] = (byte)(65 + i);
    for(int i = 26, j = 0; i <= 51; i++, j++)
      ENCODE_TABLE[i] = (byte)(97 + j);
    for(int i = 52, j = 0; i <= 61; i++, j++)
      ENCODE_TABLE[i] = (byte)(48 + j);
    ENCODE_TABLE[62] = 43;
    ENCODE_TABLE[63] = 47;
  }
  
  public static byte[] decode(byte[] pBase64)
  {
    if(pBase64.length == 0)
      return new byte[0];
    // Output size is the unpadded length minus one byte per block. For example, 8 characters with
    // one trailing pad give i = 7 and 2 blocks, so 7 - 2 = 5 bytes.
    int lNumBlocks = pBase64.length / 4;
    int i = pBase64.length;
    // Steps back over trailing '=' bytes; input made only of '=' decodes to an empty array.
    do
    {
      if(pBase64[i - 1] != 61)
        break;
      if(--i != 0)
        continue;
      return new byte[0];
    } while(true);
    byte[] lDecodedBytes = new byte[i - lNumBlocks];
    int lN = 0;
    int lDest = 0;
    for(; lN < lNumBlocks; lN++)
    {
      byte lSrc0 = pBase64[(lN * 4)];
      byte lSrc1 = pBase64[(lN * 4 + 1)];
      byte lSrc2 = pBase64[(lN * 4 + 2)];
      byte lSrc3 = pBase64[(lN * 4 + 3)];
      
      byte b0 = DECODE_TABLE[lSrc0];
      byte b1 = DECODE_TABLE[lSrc1];
      
      // A pad in the third position leaves one output byte and a pad in the fourth leaves two,
      // matching the slots the array was sized for.
      if((lSrc2 == 61) || (lSrc3 == 61))
      {
        if(lSrc2 == 61)
        {
          lDecodedBytes[lDest] = (byte)(b0 << 2 | b1 >> 4);
        }
        else if(lSrc3 == 61)
        {
          byte b2 = DECODE_TABLE[lSrc2];
          
          lDecodedBytes[lDest] = (byte)(b0 << 2 | b1 >> 4);
          lDecodedBytes[(lDest + 1)] = (byte)((b1 & 0xF) << 4 | b2 >> 2 & 0xF);
        }
      }
      else
      {
        byte b2 = DECODE_TABLE[lSrc2];
        byte b3 = DECODE_TABLE[lSrc3];
        
        // The three bytes are formed as follows. The first takes the 6 bits of b0 and the top 2 of
        // b1. The second takes the low 4 of b1 and the top 4 of b2. The third takes the low 2 of
        // b2, shifted to the top, and the 6 bits of b3.
        lDecodedBytes[lDest] = (byte)(b0 << 2 | b1 >> 4);
        lDecodedBytes[(lDest + 1)] = (byte)((b1 & 0xF) << 4 | b2 >> 2 & 0xF);
        lDecodedBytes[(lDest + 2)] = (byte)(b2 << 6 | b3);
      }
      lDest += 3;
    }
    return lDecodedBytes;
  }
  
  public static byte[] encode(byte[] pAsn1) {
	  byte[] base64Bytes = null;
	  
	  int lNumBits = pAsn1.length * 8;
      int lRemainder = lNumBits % 24;
      int lNumGroups = lNumBits / 24;
      // For example, 5 input bytes are 40 bits, which is 1 full group with 16 bits left over, so
      // the output has 8 characters. An empty input gives an empty array.
      base64Bytes = new byte[lRemainder != 0 ? (lNumGroups + 1) * 4 : lNumGroups * 4];
      
      int lSrcIndex = 0;
      int i;
      for (i = 0; i < lNumGroups; i++)
      {
      	lSrcIndex = (i * 3);
      	int lDestSrc = i * 4;
      	
      	byte b0 = pAsn1[ lSrcIndex ];
      	byte b1 = pAsn1[ (lSrcIndex +1) ];
      	byte b2 = pAsn1[ (lSrcIndex +2)];
      	
         byte l0 = (byte)(b1 & 15);
         byte l1 = (byte)(b0 & 3);
         
         int src0 = b0 >> 2;
         // b0 >> 2 sign-extends a negative byte; XOR with -64 clears bit 6 and up, leaving an
         // index 0-63. src2 and src3 use -16 and -4 the same way to keep 4 and 2 bits.
         if (((b0 & 0x80) != 0)) src0 ^= -64;
         
         byte src1 = (byte)src0;
         int src2 = b1 >> 4;
         if (((b1 & 0x80) != 0)) src2 ^= -16;
         
         src2 = (byte)src2;
         int src3 = b2 >> 6;
         if (((b2 & 0x80) != 0)) src3 ^= -4;
         
         src3 = (byte)src3;
         base64Bytes[ lDestSrc ] = ENCODE_TABLE[src1];
         // Character 2 is the low 2 bits of b0 above the top 4 of b1. Character 3 is the low 4
         // bits of b1 above the top 2 of b2. Character 4 is the low 6 bits of b2.
         base64Bytes[ lDestSrc + 1] = ENCODE_TABLE[src2 | l1 << 4];
         base64Bytes[ lDestSrc + 2] = ENCODE_TABLE[l0 << 2 | src3];
         base64Bytes[ lDestSrc + 3] = ENCODE_TABLE[b2 & 0x3F];
      }
      
      // i now equals lNumGroups, so these indexes point at the 1 or 2 leftover bytes and their
      // 4-character slot.
      lSrcIndex = (i * 3); 
      int lDestSrc = i * 4;
      
      // For example, the single byte 77 yields indexes 19 and 16, followed by two pads.
      if (lRemainder == 8)
      {
      	byte b0 = pAsn1[ lSrcIndex ];
      	
         byte l1 = (byte)(b0 & 3);
         
         int src1 = b0 >> 2;
         if ((b0 & 0x80) != 0) src1 ^= 192;
         src1 = (byte)src1;
         
         byte res0 = (byte)src1;
         byte res1 = (byte)(l1 << 4);
         
         base64Bytes[lDestSrc] = ENCODE_TABLE[res0];
         base64Bytes[(lDestSrc + 1)] = ENCODE_TABLE[res1];
         base64Bytes[(lDestSrc + 2)] = PAD;
         base64Bytes[(lDestSrc + 3)] = PAD;
      }
      else if (lRemainder == 16)
      {
      	byte b0 = pAsn1[ lSrcIndex ];
      	byte b1 = pAsn1[ (lSrcIndex + 1 )];
      	
         byte l0 = (byte)(b1 & 15);
         byte l1 = (byte)(b0 & 3);
         
         int src1 = b0 >> 2;
         if ((b0 & 0x80) != 0) src1 ^= 192;
         src1 = (byte)src1;
         
         int src2 = b1 >> 4;
         src2 = (byte)src2;
         
         // Here the XOR comes after the byte cast and leaves high bits set; the (byte) cast in
         // res1 drops them.
         if ((b1 & 0x80) != 0) src2 ^= 240;
         
         byte res0 = (byte)src1;
         byte res1 = (byte)(src2 | l1 << 4);
         byte res2 = (byte)(l0 << 2);
         
         base64Bytes[lDestSrc] = ENCODE_TABLE[res0];
         base64Bytes[(lDestSrc + 1)] = ENCODE_TABLE[res1];
         base64Bytes[(lDestSrc + 2)] = ENCODE_TABLE[res2];
         
         base64Bytes[(lDestSrc + 3)] = PAD;
      }
	  
	  return base64Bytes;
  }
  
  /**
   * '=' passes anywhere. Negative bytes are rejected before the lookup, so only 0-127 ever index
   * the table.
   */
  public static boolean isBase64Byte(byte pData)
  {
    if(pData == 61)
      return true;
    if(pData < 0 || DECODE_TABLE[pData] == -1)
      return false;
    return true;
  }
  
  public static boolean isBase64String(String pContent)
  {
    // getBytes uses the platform default charset.
    return isBase64Bytes(pContent.getBytes());
  }
  
  /**
   * An empty array counts as valid. Only single bytes are checked, not the length or where padding
   * sits.
   */
  public static boolean isBase64Bytes(byte[] pData)
  {
    int lSize = pData.length;
    if(lSize == 0)
      return true;
    for(int i = 0; i < lSize; i++)
    {
      if(isBase64Byte(pData[i]))
        continue;
      return false;
    }
    return true;
  }
}
