/*
 * An OCTET STRING whose byte[] value is taken lazily from the decoded contents. Those contents
 * include the joined segments of a constructed encoding, which allowsSegments permits.
 */
package app.asn1;

/**
 * OCTET STRING, universal tag 4. The value is a byte[].
 */
public class DataValue extends Asn1Primitive
{
  public byte[] value, defaultValue;

  public DataValue()
  {
    setUniversalTag( Asn1Element.OCTET_STRING_TAG );
  }

  public DataValue( String name )
  {
    this();
    setValueFromString( name );
  }

  public void evaluate()
  {
    if ( decodedTag != null && value == null )
      value = getContentBytes();
  }

  public boolean allowsSegments()
  {
    return true;
  }

  public void setValue( byte[] bytes )
  {
    value = bytes;
  }

  public void setObjectVal( Object obj )
  {
    value = (byte[])obj;
  }

  /**
   * Unlike the inherited Object overload, this copies another element's state into this one
   * instead of setting a default.
   */
  public void setDefaultValue( Asn1Element other )
  {
    copyFrom( other );
  }

  public void setAbstractValue( Object obj )
  {
    defaultValue = (byte[])obj;
  }

  public Object getAbstractValue()
  {
    return defaultValue;
  }

  public Object getValue()
  {
    evaluate();
    return value != null ? value : defaultValue;
  }

  public boolean isDefault()
  {
    evaluate();
    // Defaults are compared by content, so an equal but separate array still counts as the
    // default.
    return value == null || java.util.Arrays.equals( value, defaultValue );
  }

  public Class getCopyableClass()
  {
    return DataValue.class;
  }

  public byte[] encodeValue() throws Asn1EncodeException
  {
    byte[] bytes = (byte[])getValue();
    // Encoding fails when there is neither a value nor a default.
    if ( bytes == null )
      throw new Asn1EncodeException( getName2() + ": no OCTET STRING value" );
    return bytes;
  }

  public String toString()
  {
    byte[] bytes = (byte[])getValue();
    // An empty array prints "0", and {0x00, 0x0A} prints "a".
    return bytes == null ? "null" : new java.math.BigInteger( 1, bytes ).toString( 16 );
  }
}
