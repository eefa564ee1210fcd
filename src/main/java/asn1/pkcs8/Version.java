/*
 * Integer component for the key structure's version; V1 is the very same BigInteger object as
 * ZERO.
 */
package asn1.pkcs8;

import app.asn1.Asn1Integer;

import java.math.BigInteger;

public class Version extends Asn1Integer
{
   public static final BigInteger ZERO = new BigInteger("0");
   public static final BigInteger V1 = ZERO;
   
   public Version()
   {
   } 

   public Version(String name)
   {
      this();
      setValueFromString(name);
   }
}
