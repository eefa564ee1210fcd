/*
 * Integer element for a certificate version that prints the values 0, 1 and 2 as v1, v2 and v3.
 */
package app.asn.pki;

import app.asn1.Asn1Integer;
import java.math.BigInteger;

public class CertVersion extends Asn1Integer {
  public static final BigInteger V1 = new BigInteger("0");
  public static final BigInteger V2 = new BigInteger("1");
  public static final BigInteger V3 = new BigInteger("2");
  
  public CertVersion() {
    super();
  }

  public CertVersion(String name) {
    this();

    setValueFromString(name);
  }
  
  @Override
  public String toString() {
    String value;
    
    // BigInteger.equals is false for null or for a non-BigInteger value, so those and any other
    // number, for example 5, fall back to super.toString().
    if(V1.equals(getValue())) value = "v1";
    else if(V2.equals(getValue())) value = "v2";
    else if(V3.equals(getValue())) value = "v3";
    else return super.toString();
    
    return value;
  }
}
