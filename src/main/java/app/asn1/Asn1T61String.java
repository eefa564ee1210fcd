/*
 * A T61String whose contents are read and written as ISO-8859-1; any string passes validation.
 */
package app.asn1;

/**
 * T61String, read as Latin-1.
 */
public class Asn1T61String extends Asn1String
{
  public Asn1T61String()
  {
    setUniversalTag( Asn1Element.T61_STRING_TAG );
  }

  public Asn1T61String( String name )
  {
    this();
    setValueFromString( name );
  }

  public boolean isValidString( String val )
  {
    return true;
  }

  public String getEncodingName()
  {
    // Characters outside Latin-1 become '?' when encoded.
    return "ISO-8859-1";
  }
}
