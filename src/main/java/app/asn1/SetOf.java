package app.asn1;

/**
 * SET OF under its other name.
 */
public class SetOf extends Asn1SetOf
{
  public SetOf()
  {
  }

  public SetOf( String name )
  {
    this();
    setValueFromString( name );
  }
}
