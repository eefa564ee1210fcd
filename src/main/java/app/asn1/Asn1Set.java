package app.asn1;

/**
 * SET OF under its other name.
 */
public class Asn1Set extends SetOf
{
  public Asn1Set()
  {
  }

  public Asn1Set( String name )
  {
    this();
    setValueFromString( name );
  }
}
