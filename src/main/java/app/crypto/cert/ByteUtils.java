/*
 * Static helpers that convert ints to and from 4-byte arrays, reorder, resize or trim byte arrays,
 * and format bytes as hex. Int conversions are big-endian unless the method says little-endian.
 * reverseInt and swapIntBytes both flip byte order: they convert to big-endian bytes, reverse the
 * array and read it back.
 */
package app.crypto.cert;

import java.util.Arrays;

public class ByteUtils
{
  /**
   * For example, 0x01020304 becomes 0x04030201.
   */
  public static int reverseInt(int i)
  {
    byte[] b = intToBytesBigEndian(i);
    byte[] b2 = reverseBytes(b);
    return bytesToInt(b2);
  }
  
  public static int bytesToInt(byte[] pData)
  {
    return bytesToIntAt(pData, 0);
  }
  
  /**
   * Reads 4 bytes starting at pIndex, the first as most significant; pData needs at least pIndex +
   * 4 bytes. & 0xFF keeps negative bytes from sign-extending.
   */
  public static int bytesToIntAt(byte[] pData, int pIndex)
  {
    int lValue = 0;
    for(int i = 0; i < 4; i++)
      lValue += ((pData[(i + pIndex)] & 0xFF) << (3 - i) * 8);
    return lValue;
  }
  
  public static String toHex(byte b)
  {
    // b >> 4 & 0xF gives the high nibble even for a negative byte, so -1 yields "FF".
    return new StringBuilder("").append("0123456789ABCDEF".charAt(b >> 4 & 0xF)).append("0123456789ABCDEF".charAt(b & 0xF)).toString();
  }
  
  public static boolean arraysEqual(byte[] a1, byte[] a2)
  {
    return Arrays.equals(a1, a2);
  }
  
  public static byte[] intToBytesBigEndian(int pValue)
  {
    byte[] lData = new byte[4];
    for(int i = 0; i < 4; i++)
      lData[i] = ((byte)(pValue >>> (3 - i) * 8 & 0xFF));
    return lData;
  }
  
  public static byte[] intToBytesLittleEndian(int pValue)
  {
    byte[] lData = new byte[4];
    for(int i = 0; i < 4; i++)
      lData[i] = ((byte)(pValue >>> i * 8 & 0xFF));
    return lData;
  }
  
  public static byte[] reverseBytes(byte[] pData)
  {
    byte[] lReverse = new byte[pData.length];
    System.arraycopy(pData, 0, lReverse, 0, pData.length);
    for(int i = 0; i < pData.length; i++)
    {
      int lIndex = pData.length - 1 - i;
      lReverse[lIndex] = pData[i];
    }
    return lReverse;
  }
  
  /**
   * Right-aligns the data. Growing adds zeros in front and shrinking keeps the last pSize bytes,
   * so {1,2} at size 4 gives {0,0,1,2} and {1,2,3} at size 2 gives {2,3}.
   */
  public static byte[] resizeBytes(byte[] pData, int pSize)
  {
    byte[] lNewData = new byte[pSize];
    if(pData.length <= pSize)
    {
      System.arraycopy(pData, 0, lNewData, pSize - pData.length, pData.length);
    }
    else
    {
      System.arraycopy(pData, pData.length - pSize, lNewData, 0, pSize);
    }
    return lNewData;
  }
  
  /**
   * Drops one leading zero byte at most. Null, empty, or arrays not starting with zero are
   * returned as the same reference.
   */
  public static byte[] stripLeadingZero(byte[] pData)
  {
    if((pData == null) || (pData.length == 0) || (pData[0] != 0))
      return pData;
    byte[] lResult = new byte[pData.length - 1];
    System.arraycopy(pData, 1, lResult, 0, lResult.length);
    return lResult;
  }
  
  /**
   * Each byte becomes two hex digits and a space. After every 16th byte a CRLF follows, and after
   * the other multiples of 8 a "- " follows.
   */
  public static String toHexDump(byte[] pData)
  {
    String lHex = "";
    for(int i = 0; i < pData.length; i++)
    {
      lHex = new StringBuilder(lHex).append(toHex(pData[i])).toString() + " ";
      if((i + 1) % 16 == 0)
        lHex = lHex + "\r\n";
      else if((i + 1) % 8 == 0)
        lHex = lHex + "- ";
    }
    return lHex;
  }
  
  public static byte[] intToBytes(int pValue)
  {
    return intToBytesBigEndian(pValue);
  }
  
  public static int swapIntBytes(int i)
  {
    byte[] b1 = intToBytesBigEndian(i);
    byte[] b2 = reverseBytes(b1);
    return bytesToInt(b2);
  }
}
