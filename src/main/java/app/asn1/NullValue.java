package app.asn1;

/**
 * NULL, universal tag 5: empty contents and no value. A NULL that is present is not a default.
 */
public class NullValue extends Asn1Primitive
{
  public NullValue()
  {
    setUniversalTag( Asn1Element.NULL_TAG );
  }

  public NullValue( String name )
  {
    this();
    setValueFromString( name );
  }

  public void evaluate()
  {
  }

  public void setObjectVal( Object obj )
  {
  }

  public void setAbstractValue( Object obj )
  {
  }

  public Object getAbstractValue()
  {
    return null;
  }

  public Object getValue()
  {
    return null;
  }

  public boolean isDefault()
  {
    return false;
  }

  public Class getCopyableClass()
  {
    return NullValue.class;
  }

  public byte[] encodeValue()
  {
    return new byte[0];
  }

  public String toString()
  {
    return "NULL";
  }
}
