/*
 * Asn1Integer subclass that adds only a constructor applying setValueFromString(name).
 */
package app.asn.pki;

import app.asn1.Asn1Integer;

public class IntegerValueNode extends Asn1Integer
{
  public IntegerValueNode() {
    super();
  }
  
  public IntegerValueNode(String name) {
    this();
    
    setValueFromString(name);
  }
}
