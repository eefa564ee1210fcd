package app.asn1;

/**
 * Base of the single-valued types. The value is read lazily from the decoded contents by
 * evaluate().
 */
public abstract class Asn1Primitive extends Asn1Object
{
  /**
   * Contents gathered from the segments of a constructed (BER) encoding, where allowed.
   */
  public byte[] segments;

  public Asn1Primitive()
  {
  }

  public Asn1Primitive( String name )
  {
    this();
    setValueFromString( name );
  }

  public abstract Class getCopyableClass();

  public abstract void evaluate();

  public Class getValueClass()
  {
    return getCopyableClass();
  }

  public void setDefaultValue( Object obj )
  {
    setAbstractValue( obj );
  }

  /**
   * Whether a constructed encoding of this type is accepted: only the string types are.
   */
  public boolean allowsSegments()
  {
    return false;
  }

  /**
   * The contents octets: those of a primitive encoding, or the concatenated segments of a
   * constructed one.
   */
  public byte[] getContentBytes()
  {
    return segments != null ? segments : decodedTag.getContent();
  }

  public void decode( Asn1InputStream in ) throws Asn1Exception
  {
    segments = null;
    super.decode( in );
  }

  public void decodeContent( Asn1InputStream in, int limit ) throws Asn1Exception
  {
    if ( !allowsSegments() )
      throw new Asn1Exception( getName2() + ": constructed encoding of "
          + universalTagName( universalTag ) );
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    while ( !in.isAtLimit( limit ) )
    {
      Asn1Tag tag = new Asn1Tag( in );
      if ( tag.isConstructed() || !tag.hasDefiniteLength() )
        throw new Asn1Exception( getName2() + ": nested constructed segment" );
      out.write( in.getBuffer(), tag.getContentOffset(), tag.getContentLength() );
      in.skip( tag.getContentLength() );
    }
    in.checkEnd( limit );
    segments = out.toByteArray();
  }
}
