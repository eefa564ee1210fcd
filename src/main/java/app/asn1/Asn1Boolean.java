package app.asn1;

public class Asn1Boolean extends Asn1Primitive
{
  public Boolean defaultValue, value;
  public boolean absent = false;
  
  public Asn1Boolean()
  {
    setUniversalTag( Asn1Element.BOOLEAN_TAG );
    
  } /* Asn1Boolean() */
  
  public Asn1Boolean( String name )
  {
    this();
    
    setValueFromString( name );
    
  } /* Asn1Boolean() */
  
  /**
   * Evaluate the decoded content, and if no object value was specified,
   * assign one now.
   **/
  public void evaluate()
  {
    // if we have a decoded tag, but no object value,
    // the decoded tag is the actual value.
    if ( decodedTag != null )
    {
      // A value set through setObjectVal takes priority over decoded content.
      if ( value == null )
      {
        // any non-zero content octet means true
        value = new Boolean( decodedTag.getData()[ decodedTag.getContentOffset() ] != 0 );
        
        // A decoded false is flagged absent, so isDefault reports false for it even when the
        // default is also false.
        if ( !value.booleanValue() )
          absent = true;
      }
    }
    
    
    // without a decoded value, fall back to the default value
    if ( defaultValue != null && value == null )
    {
      value = new Boolean( defaultValue.booleanValue() );
    }
    
    return;
  } /* evaluate() */

  public void copyFrom( Asn1Element leaf_object )
  {
    Asn1Boolean other = (Asn1Boolean)leaf_object;
    
    // Evaluating the source first turns its decoded content into a value before the value is
    // copied.
    other.evaluate();
    value = other.value;
    absent = other.absent;
    
  } /* copyFrom() */

  public void setAbstractValue( Object obj )
  {
    // This sets the default, not the value. evaluate copies it into value only when nothing else
    // supplied one.
    defaultValue = (Boolean)obj;

    return;
  } /* setAbstractValue() */

  public void setObjectVal( Object obj )
  {
    value = (Boolean)obj;
    return;
  } /* setObjectVal() */
  
  public Object getAbstractValue() {
    return defaultValue;
  }
  
  public boolean isDefault()
  {
    evaluate();
    if (absent)
      return false;
    
    if ( value == null )
      return true;
    
    return value.equals( defaultValue );
    
  } /* isDefault() */

  public Class getCopyableClass()
  {
    return Asn1Boolean.class;
  }
  
  public byte[] encodeValue()
  {
    // True is written as 0xff and false as 0x00, in one content octet. Decoding accepts any
    // nonzero octet as true.
    byte result = (byte)(value.booleanValue() ? 0xff : 0x00);
    
    return new byte[] { result };
    
  } /* encodeValue() */
  
  public Object getValue()
  {
    evaluate();
    
    return value;
    
  } /* getValue() */
  
};
