package app.asn1;

/**
 * UTF8String.
 */
public class FreeTextString extends Asn1String
{
  public FreeTextString()
  {
    setUniversalTag( Asn1Element.UTF8_STRING_TAG );
  }

  public FreeTextString( String name )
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
    return "UTF-8";
  }
}
