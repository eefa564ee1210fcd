package app.asn1;

import java.math.BigInteger;

public class Asn1Integer extends Asn1Primitive
{
  public BigInteger value, defaultValue;
  
  public Asn1Integer()
  {
    setUniversalTag( Asn1Element.INTEGER_TAG );
    
  } /* Asn1Integer() */
  
  public Asn1Integer( String text_value )
  {
    this();
    setValueFromString( text_value );
    
  } /* Asn1Integer() */
  
  /**
   * Converts through the decimal string, e.g. -5 becomes "-5" and then BigInteger -5.
   */
  public static BigInteger asInt( int i )
  {
    String s = Integer.toString( i );
    
    return new BigInteger( s );
    
  } /* asInt() */
  
  public static BigInteger asLong( long l )
  {
    String s = Long.toString( l );
    
    return new BigInteger( s );
    
  } /* asLong() */
  
  public static BigInteger fromInt( int i )
  {
    return asInt( i );
  }

  /**
   * For an INTEGER without a default, as PBKDF2's keyLength: true marks it OPTIONAL.
   */
  public void setDefaultValue( boolean optional )
  {
    setValueFromBoolean( optional );
  }

  public static BigInteger fromString( String s )
  {
    return asBigInteger( s );
  }

  public static BigInteger asBigInteger( String s )
  {
    return new BigInteger( s );
    
  } /* asBigInteger() */
  
  /**
   * Evaluate the decoded content, and if no object value was specified,
   * assign one now.
   **/
  public void evaluate()
  {
    // if we have a decoded tag, but no object value,
    // the decoded tag is the actual value.
    if ( decodedTag != null )
    {
      // Content is read as big-endian two's complement: {0x00,0x80} is 128 and {0x80} is -128.
      // Empty content makes the constructor throw NumberFormatException.
      if ( value == null )
        value = new BigInteger( decodedTag.getContent() );
    }
    
    return;
  } /* evaluate() */
  
  public void setAbstractValue( Object obj )
  {
    defaultValue = (BigInteger)obj;
    return;
  } /* setAbstractValue() */

  public void setObjectVal( Object obj )
  {
    value = (BigInteger)obj;
    return;
  } /* setObjectVal() */
  
  public Object getAbstractValue() {
    return defaultValue;
  }
  
  public boolean isDefault()
  {
    evaluate();
    
    // An element with no value set and nothing decoded counts as default.
    if ( value == null )
      return true;
    
    return value.equals( defaultValue );
    
  } /* isDefault() */

  public Class getCopyableClass()
  {
    return Asn1Integer.class;
  }
  
  
  public byte[] encodeValue()
  {
    if ( decodedTag != null && value == null )
      value = new BigInteger( decodedTag.getContent() );
    
    // toByteArray gives the minimal two's complement form, so 128 encodes as {0x00,0x80}.
    return value.toByteArray();
    
  } /* encodeValue() */
  
  
  public int intValue()
  {
    // Values outside the int range keep only their low 32 bits.
    return ((BigInteger)getValue()).intValue();  
  }
  
  public Object getValue()
  {
    evaluate();
    
    // Unlike Asn1Boolean, the default is returned here without being stored in value.
    if ( value != null )
      return value;
    
    return defaultValue;
    
  } /* getValue() */
  
};
