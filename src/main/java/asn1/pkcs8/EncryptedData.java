/*
 * Named data-value component holding encrypted private key bytes.
 */
package asn1.pkcs8;

import app.asn1.DataValue;

public class EncryptedData extends DataValue
{
   public EncryptedData()
   {
   } 

   public EncryptedData(String name)
   {
      this();
      setValueFromString(name);
   }
}
