package app.asn1;

/**
 * SET OF the values of a configuration attribute.
 */
public class ComponentList extends SetOf
{
  public ComponentList()
  {
  }

  public ComponentList( String name )
  {
    this();
    setValueFromString( name );
  }
}
