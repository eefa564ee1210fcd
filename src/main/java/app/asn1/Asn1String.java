/*
 * Character strings whose text is decoded lazily. A decoded element keeps only its tag until
 * evaluate turns the contents octets into a String with the subclass's charset, and the result is
 * then cached. Encoding turns the text back into octets with the same charset.
 */
package app.asn1;

import java.io.UnsupportedEncodingException;

/**
 * Base of the character string types. Each subclass names its tag and the charset of its
 * contents octets.
 */
public abstract class Asn1String extends Asn1Primitive
{
  public String value, defaultValue;

  public abstract boolean isValidString( String val );

  public abstract String getEncodingName();

  public void evaluate()
  {
    // Once value is non-null, evaluate leaves it alone, so a value set after decoding takes
    // precedence over the decoded one.
    if ( decodedTag != null && value == null )
    {
      try
      {
        value = new String( getContentBytes(), getEncodingName() );
      }
      catch ( UnsupportedEncodingException ex )
      {
        throw new IllegalStateException( ex );
      }
    }
  }

  public boolean allowsSegments()
  {
    return true;
  }

  public void setObjectVal( Object obj )
  {
    value = (String)obj;
  }

  public void setAbstractValue( Object obj )
  {
    defaultValue = (String)obj;
  }

  public Object getAbstractValue()
  {
    return defaultValue;
  }

  public Object getValue()
  {
    evaluate();
    // A set or decoded value wins over the default, and the result is null only when neither
    // exists.
    return value != null ? value : defaultValue;
  }

  public boolean isDefault()
  {
    evaluate();
    return value == null || value.equals( defaultValue );
  }

  public Class getCopyableClass()
  {
    return Asn1String.class;
  }

  public byte[] encodeValue() throws Asn1EncodeException
  {
    try
    {
      return ((String)getValue()).getBytes( getEncodingName() );
    }
    catch ( UnsupportedEncodingException ex )
    {
      throw new Asn1EncodeException( ex );
    }
  }
}
