package app.asn1;

/**
 * NULL under its second name.
 */
public class Asn1Null extends NullValue
{
  public Asn1Null()
  {
  }

  public Asn1Null( String name )
  {
    this();
    setValueFromString( name );
  }
}
