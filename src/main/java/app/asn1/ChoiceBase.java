/*
 * A CHOICE keeps its alternatives as components and one chosen element, actual, which handles
 * decoding and encoding. decode peeks at the next tag, picks the first matching alternative
 * through chooseComponent and lets it decode. Only then does it record the tag and the choice and
 * notify listeners. getContents encodes the chosen element, and it wraps that element in a
 * constructed tag when its length form is FLAG_TWO.
 */
package app.asn1;

/**
 * CHOICE. The alternatives are the components; the chosen one is the actual element, to which
 * values and encoding are delegated. An alternative with an explicit tag is wrapped here.
 */
public class ChoiceBase extends Asn1Any
{
  public ChoiceBase()
  {
    setUniversalTag( -1 );
  }

  public ChoiceBase( String name )
  {
    this();
    setValueFromString( name );
  }

  /**
   * A tagged CHOICE matches its own tag; an untagged one matches when an alternative does.
   */
  public boolean matches( Asn1Tag tag )
  {
    // When the CHOICE has its own tag (explicitness set), only the tag number and class are
    // compared, and the alternatives are not consulted.
    if ( explicitness != 0 )
      return tag.getTagNumber() == tagNumber && tag.getTagClass() == getTagClass();
    for ( int i = 0; i < getComponentCount(); i++ )
      if ( getComponent( i ).matches( tag ) )
        return true;
    return false;
  }

  /**
   * The first alternative that matches the tag.
   */
  public Asn1Element selectComponent( Asn1Tag tag, Asn1InputStream in )
  {
    // When several alternatives match the same tag, the one added first is chosen.
    for ( int i = 0; i < getComponentCount(); i++ )
      if ( getComponent( i ).matches( tag ) )
        return getComponent( i );
    return null;
  }

  /**
   * decode calls this hook rather than selectComponent directly, so a subclass can override how
   * the alternative is chosen.
   */
  public Asn1Element chooseComponent( Asn1Tag tag, Asn1InputStream in )
  {
    return selectComponent( tag, in );
  }

  public void decode( Asn1InputStream in ) throws Asn1Exception
  {
    try
    {
      // The tag is peeked and the stream reset, so the alternative reads its own header again from
      // the start.
      in.mark( 0 );
      Asn1Tag tag = new Asn1Tag( in );
      in.reset();
      Asn1Element alternative = chooseComponent( tag, in );
      if ( alternative == null )
        throw new Asn1Exception( getName2() + ": no alternative for tag "
            + tagClassName( tag.getTagClass() ) + " " + tag.getTagNumber() );
      // For a FLAG_TWO alternative the outer header is skipped first. If the outer length is
      // indefinite, its end is checked with checkEnd after the inner element has been read.
      if ( alternative.getLengthForm() == Asn1Element.FLAG_TWO )
        in.skip( tag.getHeaderLength() );
      alternative.decode( in );
      if ( alternative.getLengthForm() == Asn1Element.FLAG_TWO && !tag.hasDefiniteLength() )
        in.checkEnd( -1 );
      tag.resolveLength( in );
      // These are set only after a successful decode, so a failure leaves the earlier choice in
      // place.
      decodedTag = tag;
      actual = alternative;
      notifyListeners();
    }
    catch ( RuntimeException ex )
    {
      // Any RuntimeException raised while reading is rethrown as an Asn1Exception, with the
      // original as its cause.
      throw new Asn1Exception( "Invalid ASN.1 bytes", ex );
    }
  }

  public byte[] getContents() throws Asn1EncodeException
  {
    if ( actual == null )
      throw new Asn1EncodeException( getName2() + ": no alternative chosen" );
    byte[] contents = actual.getContents();
    if ( actual.getLengthForm() == Asn1Element.FLAG_TWO )
      contents = (byte[])concatArrays( concatArrays(
          encodeTag( actual.getTagClass(), Asn1Element.CONSTRUCTED_FLAG, actual.getTag() ),
          encodeLengthBytes( contents.length ) ), contents );
    return contents;
  }

  /**
   * Chooses an alternative. Another element than an alternative is copied into the first
   * alternative of its class.
   */
  public void setActual( Asn1Element alternative )
  {
    // An element that is already one of the alternatives is chosen as it is. Any other element is
    // copied into the first alternative of exactly its class, not a subclass. If no alternative
    // has that class, the given element itself becomes the choice.
    if ( alternative != null && indexOfComponent( alternative ) < 0 )
      for ( int i = 0; i < getComponentCount(); i++ )
        if ( getComponent( i ).getClass() == alternative.getClass() )
        {
          getComponent( i ).copyFrom( alternative );
          alternative = getComponent( i );
          break;
        }
    actual = alternative;
  }

  public void copyFrom( Asn1Element other )
  {
    ChoiceBase choice = (ChoiceBase)other;
    // The chosen alternative is copied by position, so both choices must list their alternatives
    // in the same order. If nothing is chosen in the source, nothing is chosen here.
    int index = choice.indexOfComponent( choice.getActual() );
    if ( index < 0 )
      actual = null;
    else
    {
      getComponent( index ).copyFrom( choice.getActual() );
      actual = getComponent( index );
    }
  }

  public Class getCopyableClass()
  {
    return ChoiceBase.class;
  }

  public Class getValueClass()
  {
    return getCopyableClass();
  }

  public void addChoice( Asn1Element alternative ) { addComponent( alternative ); }

  public void removeComponent( Asn1Element alternative ) { setActual( alternative ); }

  public void setChoice( Asn1Element alternative ) { setActual( alternative ); }
  public void setChosen( Asn1Element alternative ) { setActual( alternative ); }
  public void setSelected( Asn1Element alternative ) { setActual( alternative ); }
  public void setSelectedComponent( Asn1Element alternative ) { setActual( alternative ); }
  public void setName( Asn1Element alternative ) { setActual( alternative ); }

  /**
   * These getters all return the chosen element from getActual.
   */
  public Asn1Element getChoice() { return getActual(); }
  public Asn1Element getChosen() { return getActual(); }
  public Asn1Element getSelected() { return getActual(); }
  public Asn1Element getSelectedComponent() { return getActual(); }
}
