/*
 * Builds an RSA signature block. The constructor picks a DigestInfo template, and pad copies the
 * caller's hash into the tail of a copy of that template. It then places the result behind a 01
 * byte, a run of FF bytes and a 00 separator, so the output is exactly blockSize bytes long. Only
 * the padding direction is implemented, and unpad always throws.
 */
package app.codec;

import crypto.padding.Padding;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.crypto.IllegalBlockSizeException;

public class Pkcs1SignaturePadding
   implements Padding
{
   public static final int PKCS1_TYPE_1 = 1;
   public static final int PKCS1_TYPE_2 = 2;

   // DER DigestInfo prefix for SHA-1, followed by room for the 20-byte hash
   public static final byte sha1DigestInfo[] =
      {
         (byte)0x30, (byte)0x21, (byte)0x30, (byte)0x09, (byte)0x06, (byte)0x05, (byte)0x2B, (byte)0x0E,
         (byte)0x03, (byte)0x02, (byte)0x1A, (byte)0x05, (byte)0x00, (byte)0x04, (byte)0x14, (byte)0x00,
         (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
         (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
         (byte)0x00, (byte)0x00, (byte)0x00
      };

   // DER DigestInfo prefix for MD5, followed by room for the 16-byte hash
   public static final byte md5DigestInfo[] =
      {
         (byte)0x30, (byte)0x20, (byte)0x30, (byte)0x0C, (byte)0x06, (byte)0x08, (byte)0x2A, (byte)0x86,
         (byte)0x48, (byte)0x86, (byte)0xF7, (byte)0x0D, (byte)0x02, (byte)0x05, (byte)0x05, (byte)0x00,
         (byte)0x04, (byte)0x10, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
         (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
         (byte)0x00, (byte)0x00
      };

   /**
    * Instance copy of the selected template; pad copies it again on each call, so hash bytes never
    * land in this array or in the static tables.
    */
   public byte[]  digestInfo;
   /**
    * Number of trailing template bytes that receive the hash: 20 for the SHA-1 table, 16 for the
    * MD5 table.
    */
   public int     digestInfoLength;

   public Pkcs1SignaturePadding()
   {
      // Defaults to the SHA-1 template.
      this(PKCS1_TYPE_1);
   }

   public Pkcs1SignaturePadding(
      int   type)
   {
      // Any value other than PKCS1_TYPE_2, including PKCS1_TYPE_1 and unknown numbers, falls
      // through to the SHA-1 branch.
      if (type == Pkcs1SignaturePadding.PKCS1_TYPE_2)
      {
         digestInfo = new byte[md5DigestInfo.length];
         System.arraycopy(md5DigestInfo, 0, digestInfo, 0, digestInfo.length);
         digestInfoLength = 16;
      }
      else
      {
         digestInfo = new byte[sha1DigestInfo.length];
         System.arraycopy(sha1DigestInfo, 0, digestInfo, 0, digestInfo.length);
         digestInfoLength = 20;
      }
   }

   @Override
   public byte[] unpad(
      byte[] data)
   {
      throw new RuntimeException("Decode not used in PKCS1 Signature Padding");
   }

   @Override
   public byte[] pad(
      byte[]         data,
      int            blockSize)
      throws IllegalBlockSizeException
   {
      byte[]       digest;

      // Requires room for the template plus ten bytes. With the 35-byte SHA-1 table the smallest
      // block is 45, laid out as 1 + 8 FF + 1 + 35.
      if (blockSize < digestInfo.length + 10)
      {
         throw new IllegalBlockSizeException("encoding too short");
      }
      
      digest = new byte[digestInfo.length];
      System.arraycopy(digestInfo, 0, digest, 0, digest.length);
      // Copies only the first digestInfoLength bytes of data into the slot at the end of the
      // template (offset 15 for SHA-1, 18 for MD5). Shorter data makes arraycopy throw, and extra
      // bytes are ignored.
      System.arraycopy(data, 0, digest, digest.length - digestInfoLength, digestInfoLength);

      // Fill length makes the total exactly blockSize. For blockSize 128 with SHA-1 it is 128 - 35
      // - 2 = 91 bytes.
      byte[]   padding = new byte[blockSize - digest.length - 2];

      for (int i = 0; i != padding.length; i++)
      {
         padding[i] = (byte)0xFF;
      }
      
      // block layout: 01 FF..FF 00 DigestInfo
      ByteArrayOutputStream   os = new ByteArrayOutputStream();
      
      try {
	os.write(1);
	os.write(padding);
	os.write(0x00);
	os.write(digest);
      } catch (IOException e) {
	// The stream only writes to memory; the catch exists because OutputStream.write(byte[])
	// declares IOException.
	e.printStackTrace();
      }

      return os.toByteArray();
   }        
}
