/*
 * Object identifier that holds the type of a configuration sequence; it can be set from a string.
 */
package app.config;

import app.asn1.ObjectIdentifier;

public class TypeNode extends ObjectIdentifier
{
  public TypeNode()
  {
  }
  
  public TypeNode(String pAppName)
  {
    this();
    setValueFromString(pAppName);
  }
}
