package app.asn1;

/**
 * SET OF the attributes of a relative distinguished name.
 */
public class AttributeList extends SetOf
{
  public AttributeList()
  {
  }

  public AttributeList( String name )
  {
    this();
    setValueFromString( name );
  }
}
