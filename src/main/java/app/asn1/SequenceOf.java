/*
 * Represents SEQUENCE OF under the universal SEQUENCE tag. The named constructor sets the tag
 * before reading its value, and the contents are the components' encodings joined in order.
 */
package app.asn1;

/**
 * SEQUENCE OF, universal tag 16: elements of the component class, in order.
 */
public class SequenceOf extends Asn1Structured
{
  public SequenceOf()
  {
    setUniversalTag( Asn1Element.SEQUENCE_TAG );
  }

  public SequenceOf( String name )
  {
    this();
    setValueFromString( name );
  }

  public boolean isDefault()
  {
    return false;
  }

  public Class getValueClass()
  {
    return SequenceOf.class;
  }

  public byte[] encodeValue() throws Asn1EncodeException
  {
    return concatenateContents( encodeComponents() );
  }

  public boolean allowsOmittedDefaults()
  {
    return false;
  }
}
