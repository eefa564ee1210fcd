/*
 * A UTF8String that accepts any text and can append name?value pairs.
 */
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

  /**
   * Appends the "name?value" pairs of another free text, '%' between pairs.
   */
  public void addAttributes( FreeTextString pairs )
  {
    String text = (String)getValue(), added = (String)pairs.getValue();
    // A separator is added only when needed: "a?1" plus "b?2" gives "a?1%b?2", and so does "a?1%"
    // plus "b?2". Empty or null text becomes the added pairs alone.
    setObjectVal( text == null || text.length() == 0 ? added
        : text.endsWith( "%" ) ? text + added : text + "%" + added );
  }

  public String getEncodingName()
  {
    return "UTF-8";
  }
}
