/*
 * An OBJECT IDENTIFIER held as a dotted string. It is decoded lazily from the contents octets and
 * encoded back arc by arc with BigInteger, so arcs of any size fit. The many setter names all lead
 * to setObjectVal, either directly or through setOid and setChildOf. Aliases widen equals without
 * changing hashCode.
 */
package app.asn1;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.Vector;

/**
 * OBJECT IDENTIFIER, universal tag 6. The value is the dotted form, e.g. "1.2.840.113549.1.1.1".
 * Equal values give equal hash codes, so identifiers can be table keys.
 */
public class ObjectIdentifier extends Asn1Primitive
{
  public String value, defaultValue;
  /**
   * Other identifiers that name the same thing; equals accepts them too, whichever side holds
   * the alias. hashCode follows the value alone, so an aliased identifier is no table key.
   */
  public Vector aliases;

  public ObjectIdentifier()
  {
    setUniversalTag( Asn1Element.OID_TAG );
  }

  public ObjectIdentifier( String name )
  {
    this();
    setValueFromString( name );
  }

  /**
   * The first two arcs share one subidentifier (40 * first + second); each subidentifier is
   * written base 128, high bit set on all octets but the last.
   */
  public byte[] encodeValue() throws Asn1EncodeException
  {
    // Arcs are parsed as decimal, and a non-numeric arc makes BigInteger throw
    // NumberFormatException.
    String oid = (String)getValue();
    if ( oid == null )
      throw new Asn1EncodeException( getName2() + ": no object identifier value" );
    // Fewer than two arcs, such as "1", cannot form the first subidentifier, so encoding fails.
    String[] arcs = oid.split( "\\." );
    if ( arcs.length < 2 )
      throw new Asn1EncodeException( getName2() + ": invalid object identifier " + oid );
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // "1.2.840" gives 40 * 1 + 2 = 42, which is octet 0x2A, then 840 as 0x86 0x48.
    writeArc( out, new BigInteger( arcs[0] ).multiply( BigInteger.valueOf( 40 ) ).add( new BigInteger( arcs[1] ) ) );
    for ( int i = 2; i < arcs.length; i++ )
      writeArc( out, new BigInteger( arcs[i] ) );
    return out.toByteArray();
  }

  public void writeArc( ByteArrayOutputStream out, BigInteger arc )
  {
    // Each octet carries seven bits, with at least one octet per arc. 113549 has 17 bits, so it
    // splits into three groups, 6, 119 and 13, written as 0x86 0xF7 0x0D. An arc of 0 writes a
    // single 0x00.
    int groups = Math.max( 1, ( arc.bitLength() + 6 ) / 7 );
    for ( int i = groups - 1; i >= 0; i-- )
      out.write( ( arc.shiftRight( 7 * i ).intValue() & 0x7f ) | ( i > 0 ? 0x80 : 0 ) );
  }

  public void evaluate()
  {
    if ( decodedTag != null && value == null )
    {
      byte[] content = getContentBytes();
      // Empty contents, or a last octet with its high bit set, would leave a subidentifier
      // unfinished, so both are rejected.
      if ( content.length == 0 || ( content[content.length - 1] & 0x80 ) != 0 )
        throw new IllegalArgumentException( "invalid object identifier encoding" );
      StringBuffer sb = new StringBuffer();
      BigInteger arc = BigInteger.ZERO;
      for ( int i = 0; i < content.length; i++ )
      {
        // Octets with the high bit set continue the current arc, and the first octet with it clear
        // ends the arc.
        arc = arc.shiftLeft( 7 ).or( BigInteger.valueOf( content[i] & 0x7f ) );
        if ( ( content[i] & 0x80 ) != 0 )
          continue;
        if ( sb.length() == 0 )
        {
          // The first subidentifier holds two arcs. Below 80 it splits by 40, so 42 gives "1.2".
          // From 80 up the first arc is 2 and the rest goes to the second, so 0x88 0x37, which is
          // 1079, gives "2.999".
          int first = arc.compareTo( BigInteger.valueOf( 80 ) ) >= 0 ? 2 : arc.intValue() / 40;
          sb.append( first ).append( '.' ).append( arc.subtract( BigInteger.valueOf( 40 * first ) ) );
        }
        else
          sb.append( '.' ).append( arc );
        arc = BigInteger.ZERO;
      }
      value = sb.toString();
    }
  }

  public void setObjectVal( Object obj )
  {
    // When another element is passed, its value is stored. Anything other than a String or an
    // element fails the cast.
    value = obj instanceof Asn1Element ? (String)((Asn1Element)obj).getValue() : (String)obj;
  }

  public void setAbstractValue( Object obj )
  {
    defaultValue = (String)obj;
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
    return value == null || value.equals( defaultValue );
  }

  public Class getCopyableClass()
  {
    return ObjectIdentifier.class;
  }

  public void setOid( String dotted ) { setObjectVal( dotted ); }
  public void setDotted( String dotted ) { setOid( dotted ); }
  public void setDottedString( String dotted ) { setOid( dotted ); }
  public void setOidString( String dotted ) { setOid( dotted ); }
  public void setOidValue( String dotted ) { setOid( dotted ); }
  public void assignValue( String dotted ) { setOid( dotted ); }
  public void setIdentifier( String dotted ) { setOid( dotted ); }

  public void setOid( ObjectIdentifier other ) { setObjectVal( other ); }
  public void assign( ObjectIdentifier other ) { setOid( other ); }
  public void setAlgorithm( Asn1Element other ) { setObjectVal( other ); }

  /**
   * The value becomes the parent's followed by the given arcs, e.g. "1.2.156" and "10197" give
   * "1.2.156.10197". arc may hold several arcs ("4.3").
   */
  public void setChildOf( ObjectIdentifier parent, String arc ) { setOid( parent.getValue() + "." + arc ); }
  public void assignUnder( ObjectIdentifier parent, String arc ) { setChildOf( parent, arc ); }
  public void setChild( ObjectIdentifier parent, String arc ) { setChildOf( parent, arc ); }
  public void extend( ObjectIdentifier parent, String arc ) { setChildOf( parent, arc ); }
  public void setArc( ObjectIdentifier parent, String arc ) { setChildOf( parent, arc ); }
  public void setParentOid( ObjectIdentifier parent, String arc ) { setChildOf( parent, arc ); }
  public void setParentAndArc( ObjectIdentifier parent, String arc ) { setChildOf( parent, arc ); }
  public void setFromParent( ObjectIdentifier parent, String arc ) { setChildOf( parent, arc ); }
  public void setOidUnder( ObjectIdentifier parent, String arc ) { setChildOf( parent, arc ); }
  public void setParentAndBranch( ObjectIdentifier parent, String arc ) { setChildOf( parent, arc ); }

  public void addAlias( ObjectIdentifier alias )
  {
    // The alias list is created on first use.
    if ( aliases == null )
      aliases = new Vector();
    aliases.addElement( alias );
  }

  public boolean equals( Object other )
  {
    // Two identifiers are equal when the superclass says so, when one of this identifier's aliases
    // equals other, or when the superclass finds one of other's aliases equal to this one.
    if ( super.equals( other ) )
      return true;
    if ( aliases != null )
      for ( int i = 0; i < aliases.size(); i++ )
        if ( aliases.elementAt( i ).equals( other ) )
          return true;
    if ( other instanceof ObjectIdentifier && ((ObjectIdentifier)other).aliases != null )
      for ( Object alias : ((ObjectIdentifier)other).aliases )
        if ( super.equals( alias ) )
          return true;
    return false;
  }

  public int hashCode()
  {
    // This calls getValue, so hashing a decoded identifier decodes it first. An identifier with no
    // value hashes to 0.
    Object oid = getValue();
    return oid == null ? 0 : oid.hashCode();
  }

  public String toString()
  {
    // Prints "null" when there is neither a value nor a default.
    return String.valueOf( getValue() );
  }
}
