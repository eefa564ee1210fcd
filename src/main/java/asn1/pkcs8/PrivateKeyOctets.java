/*
 * Named data-value component carrying the private key octets inside a PrivateKeyInfo.
 */
package asn1.pkcs8;

import app.asn1.DataValue;

public class PrivateKeyOctets extends DataValue
{
   public PrivateKeyOctets()
   {

   } 

   public PrivateKeyOctets(String name)
   {
      this();
      setValueFromString(name);
   }
}
