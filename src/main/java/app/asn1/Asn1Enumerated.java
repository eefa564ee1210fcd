package app.asn1;

/**
 * ENUMERATED, universal tag 10, held as an INTEGER value.
 */
public class Asn1Enumerated extends Asn1Integer
{
  public Asn1Enumerated()
  {
    setUniversalTag( Asn1Element.ENUMERATED_TAG );
  }

  public Asn1Enumerated( String name )
  {
    this();
    setValueFromString( name );
  }
}
