/*
 * A PrintableString: validation accepts only its restricted character set, and the contents are
 * written and read as US-ASCII.
 */
package app.asn1;

/**
 * PrintableString: letters, digits and ' ( ) + , - . / : = ? and space are allowed.
 */
public class Asn1PrintableString extends Asn1String
{
  public Asn1PrintableString()
  {
    setUniversalTag( Asn1Element.PRINTABLE_STRING_TAG );
  }

  public Asn1PrintableString( String name )
  {
    this();
    setValueFromString( name );
  }

  public boolean isValidString( String val )
  {
    // The empty string passes, but "a@b" fails because '@' is outside the set.
    return val.matches( "[A-Za-z0-9 '()+,\\-./:=?]*" );
  }

  public String getEncodingName()
  {
    return "US-ASCII";
  }
}
