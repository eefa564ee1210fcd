/*
 * Holds a BIT STRING value as bit octets, plus an unused-bit count and a named-bit flag. A decoded
 * element is split lazily by evaluate. setValue sets whole octets and setBit edits single bits.
 * encodeValue writes the unused-bits octet before the bits, and it trims trailing zeros when the
 * bits were set one by one.
 */
package app.asn1;

/**
 * BIT STRING, universal tag 3. The value is the bit octets without the leading unused-bits octet;
 * bit 0 is the high bit of the first octet. A string built with setBit is a named-bit list: DER
 * drops its trailing zero bits.
 */
public class Choice extends Asn1Primitive
{
  public byte[] value, defaultValue;
  public int unusedBits;
  public boolean namedBits;

  public Choice()
  {
    setUniversalTag( Asn1Element.BIT_STRING_TAG );
  }

  public Choice( String name )
  {
    this();
    setValueFromString( name );
  }

  public void evaluate()
  {
    if ( decodedTag != null && value == null )
    {
      byte[] content = decodedTag.getContent();
      // The first octet must be an unused-bit count from 0 to 7. A byte above 0x7F reads as
      // negative, so it is rejected too.
      if ( content.length == 0 || content[0] < 0 || content[0] > 7 )
        throw new IllegalArgumentException( "invalid BIT STRING encoding" );
      unusedBits = content[0];
      value = new byte[content.length - 1];
      System.arraycopy( content, 1, value, 0, value.length );
    }
  }

  public void setValue( byte[] bytes )
  {
    setObjectVal( bytes );
  }

  public void setObjectVal( Object obj )
  {
    value = (byte[])obj;
    unusedBits = 0;
    namedBits = false;
  }

  public int getBitCount()
  {
    byte[] bits = (byte[])getValue();
    // setBit leaves unusedBits at 0, so setting bit 10 alone gives two octets and a count of 16.
    return bits == null ? 0 : bits.length * 8 - unusedBits;
  }

  public int getLength()
  {
    return getBitCount();
  }

  public int getComponentCount()
  {
    return getBitCount();
  }

  public boolean getBit( int index )
  {
    byte[] bits = (byte[])getValue();
    if ( bits == null || index >= getBitCount() )
      return false;
    // Bit 0 is mask 0x80 of octet 0, and bit 10 is mask 0x20 of octet 1.
    return ( bits[index / 8] & ( 0x80 >> ( index % 8 ) ) ) != 0;
  }

  public boolean isComponentSet( int index )
  {
    return getBit( index );
  }

  public void setBit( int index, boolean set )
  {
    // Evaluating first keeps the decoded bits. Without it the array would start empty and the
    // decoded bits would be lost once value is set.
    evaluate();
    byte[] bits = value == null ? new byte[0] : value;
    if ( index / 8 >= bits.length )
    {
      // The array grows to index / 8 + 1 octets, with zeros past the old ones.
      byte[] grown = new byte[index / 8 + 1];
      System.arraycopy( bits, 0, grown, 0, bits.length );
      bits = grown;
    }
    if ( set )
      bits[index / 8] |= ( 0x80 >> ( index % 8 ) );
    else
      bits[index / 8] &= ~( 0x80 >> ( index % 8 ) );
    value = bits;
    unusedBits = 0;
    namedBits = true;
  }

  public void setAbstractValue( Object obj )
  {
    defaultValue = (byte[])obj;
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
    return value == null || java.util.Arrays.equals( value, defaultValue );
  }

  public Class getCopyableClass()
  {
    return Choice.class;
  }

  public void copyFrom( Asn1Element other )
  {
    super.copyFrom( other );
    unusedBits = ((Choice)other).unusedBits;
    namedBits = ((Choice)other).namedBits;
  }

  public byte[] encodeValue() throws Asn1EncodeException
  {
    byte[] bits = (byte[])getValue();
    if ( bits == null )
      throw new Asn1EncodeException( getName2() + ": no BIT STRING value" );
    int length = bits.length, unused = unusedBits;
    if ( namedBits )
    {
      // Trailing zero octets are dropped, and the unused count becomes the number of trailing zero
      // bits in the last octet. So {0x00, 0x20} encodes as {0x05, 0x00, 0x20}, and all-zero bits
      // encode as {0x00}.
      while ( length > 0 && bits[length - 1] == 0 )
        length--;
      unused = length == 0 ? 0 : Integer.numberOfTrailingZeros( bits[length - 1] & 0xff );
    }
    byte[] result = new byte[length + 1];
    result[0] = (byte)unused;
    System.arraycopy( bits, 0, result, 1, length );
    return result;
  }

  public String toString()
  {
    byte[] bits = (byte[])getValue();
    // Leading zero octets vanish in hex, so {0x00, 0x20} prints "20".
    return bits == null ? "null" : new java.math.BigInteger( 1, bits ).toString( 16 );
  }
}
