/*
 * Untyped ASN.1 value that is the default entry class of the value list.
 */
package app.config;

import app.asn1.Asn1Any;

public class ValueNode extends Asn1Any
{
  public ValueNode()
  {
  }
  
  public ValueNode(String pObject)
  {
    this();
    setValueFromString(pObject);
  }
}
