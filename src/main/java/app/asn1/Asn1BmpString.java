/*
 * BMP string element under universal tag 0x1e; it accepts every string and encodes characters as
 * UTF-16BE, two bytes per character.
 */
package app.asn1;

public class Asn1BmpString extends Asn1String
{
  public Asn1BmpString()
  {
    setUniversalTag( Asn1Element.BMP_STRING_TAG );
    
  } /* Asn1BmpString() */
  
  public Asn1BmpString( String name )
  {
    this();
    
    setValueFromString( name );
    
  } /* Asn1BmpString() */
  
  public boolean isValidString( String val )
  {
    return true;
    
  } /* isValidString() */
  
  public String getEncodingName() {
    return "UTF-16BE";
  }
  
};
