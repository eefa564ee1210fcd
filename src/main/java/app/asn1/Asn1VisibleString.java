/*
 * A VisibleString: its text is US-ASCII, and validation allows only printable characters.
 */
package app.asn1;

/**
 * VisibleString: printable ASCII.
 */
public class Asn1VisibleString extends Asn1String
{
  public Asn1VisibleString()
  {
    setUniversalTag( Asn1Element.VISIBLE_STRING_TAG );
  }

  public Asn1VisibleString( String name )
  {
    this();
    setValueFromString( name );
  }

  public boolean isValidString( String val )
  {
    // Space through tilde are allowed, and the empty string passes. Tabs, newlines and non-ASCII
    // characters fail.
    return val.matches( "[\\x20-\\x7e]*" );
  }

  public String getEncodingName()
  {
    return "US-ASCII";
  }
}
