/*
 * Wraps an ASN.1 ANY value. When an actual element has been set, decoding, encoding, value access,
 * tag matching and naming are handed to it. When none is set, the wrapper matches every tag,
 * decodes through the superclass and re-emits the decoded tag's bytes. In that case decodeContent
 * fills the component list with nested Asn1Any children, one per element up to the limit.
 * setActual pushes this wrapper's tagging, optional flag and name onto the wrapped element, and
 * copyFrom creates a fresh actual of the source's class by reflection when none exists yet.
 */
package app.asn1;

public class Asn1Any extends Asn1Constructed
{
  /**
   * Wrapped element; null means the type is still open, and most methods then fall back to this
   * wrapper's own data or throw instead of delegating.
   */
  public Asn1Element actual;
  
  public Asn1Any()
  {
    setUniversalTag( 0 ); // any have no specific universal tag
    
  } /* Asn1Any() */
  
  public Asn1Any( String name )
  {
    this();
    
    setValueFromString( name );
    
  } /* Asn1Any() */
  
  public void evaluate()
  {
    if (actual!=null)
      ((Asn1Object)actual).evaluate();
  }
  
  /**
   * If we have an actual value, use that to decode the data.
   * Otherwise, just look at the class/tag and use those.
   */
  public void decode( Asn1InputStream in ) throws Asn1Exception
  {
    if (actual==null)
      super.decode(in);
    else
    {
      actual.decode(in);
      // Listeners of this wrapper are notified only after the wrapped element has consumed its
      // bytes.
      notifyListeners();
    }
  } /* decode() */
  
  public void decodeContent( Asn1InputStream in, int limit )
    throws Asn1Exception
  {
    while ( !in.isAtLimit( limit ) )
    {
      // Each element up to the limit becomes its own untyped child named "any", so content of
      // unknown type is kept as a tree of wrappers.
      Asn1Any obj = new Asn1Any( "any" );
      
      // The child is added before it is decoded, so it remains in the list even if its decode
      // throws.
      addComponent( obj );
      obj.decode( in );
    }
    
    in.checkEnd( limit );
    
    return;
  } /* decodeContent() */

  public void copyFrom( Asn1Element leaf_object )
  {
    // getCopyableClass is Asn1Any here, so any other element type is refused before the cast
    // below.
    if ( getCopyableClass().isInstance( leaf_object ) == false )
    {
      throw new IllegalArgumentException(
        "cannot copy values from " + leaf_object.getClass().getName()
        + " to " + getClass().getName()
        + ".  copyable base class is " + getCopyableClass().getName()
      );
      
    } /* if */
    
    Asn1Element actual = getActual();
    Asn1Any other = (Asn1Any)leaf_object;
    Asn1Element other_actual = other.getActual();
    
    // An empty source clears this wrapper's actual and carries over only the raw decoded tag, so
    // getContents can re-emit those bytes.
    if(other_actual==null)
    {
      setActual(null);
      decodedTag=other.decodedTag;
    }
    else
    {
      try
      {
        if (actual==null)
        {
          // The new actual needs a public no-argument constructor on the source's class. It is
          // given the source's name, then passed through setActual, which applies this wrapper's
          // tagging and name.
          actual = (Asn1Element)other_actual.getClass().newInstance();
          actual.setValueFromString(other_actual.getName2());
          setActual(actual);
        }          
        actual.copyFrom(other_actual);
      }
      catch (IllegalAccessException iae)
      {
        // Reflection failures surface as an IllegalArgumentException with no message.
        throw new IllegalArgumentException();
      }
      catch (InstantiationException ie)
      {
        throw new IllegalArgumentException();
      }
    }
    

  } /* copyFrom() */

  public void setAbstractValue( Object obj )
  {
    if (actual!=null)
      actual.setAbstractValue(obj);
    else
      throw new UnsupportedOperationException(
        "cannot setDefaultValue() on an ANY without setActual()");
  }

  public boolean matches( Asn1Tag tag )
  {
    // With no actual, every tag is accepted, so a structured parent hands whatever element comes
    // next to this component.
    if (actual==null)
      return true;
    else
      return actual.matches(tag);
  }
  
  public void checkTag( Asn1Tag tag )
    throws Asn1Exception
  {
    // Tag checking is skipped entirely, since an ANY may carry any tag.
    return;
  } /* checkTag() */

  public void setObjectVal( Object obj )
  {
    if (actual!=null)
      actual.setObjectVal(obj);
    else
      throw new UnsupportedOperationException(
        "cannot setValue() on an ANY without setActual()");
    
  }

  public byte[] getContents()
    throws Asn1EncodeException
  {
    if ( actual != null ) {
      return actual.getContents();
    }
    else
    {
      logIndent(describe());
      // With no actual, the bytes come from the decoded tag; a wrapper that was neither decoded
      // nor given an actual cannot be encoded.
      byte[] encoded = decodedTag == null ? null : decodedTag.getEncodedBytes();
      if ( encoded == null ) {
        throw new Asn1EncodeException( describe() + ": nothing to encode." );
      }
      
      return encoded;
    }
    
  } /* getContents() */

  public Object getAbstractValue()
  {
    if (actual!=null)
      return actual.getAbstractValue();
    else
      throw new UnsupportedOperationException(
      "cannot getDefaultValue() on an ANY without setActual()");
    
  }
  
  public void setActual(Asn1Element actual)
  {
    this.actual = actual;
    
    if (actual!=null)
    {
      // A non-zero explicitness hands this wrapper's tag class, number, explicitness and optional
      // flag to the wrapped element; otherwise only the optional flag is passed on.
      if ( explicitness != 0 )
      {
        actual.encodeHeader( tagClass, tagNumber, explicitness, optional);
      }
      else
      {
        actual.setValueFromBoolean (optional);
      }
      // super.getName2 reads this wrapper's own name; calling getName2 here would return the name
      // of the actual that this line is about to overwrite.
      actual.setValueFromString(super.getName2());

    }
  }
  
  public String getName2()
  {
    if (actual==null)
      return super.getName2();
    else
      return actual.getName2();
  }
  
  public boolean isDefault()
  {
    // An unset ANY counts as default, which structured parents use when deciding whether to skip
    // it during encoding.
    return actual==null || actual.isDefault();  
  }

  public Class getCopyableClass()
  {
    return Asn1Any.class;
  }

  public Class getValueClass()
  {
    return getCopyableClass();
  }

  /**
   * All of these setters are aliases for setActual, and the getters below likewise all return the
   * actual.
   */
  public void setValue( Asn1Element actual ) { setActual( actual ); }
  public void setActual2( Asn1Element actual ) { setActual( actual ); }
  public void setElement( Asn1Element actual ) { setActual( actual ); }
  public void setContent( Asn1Element actual ) { setActual( actual ); }
  public void setParamValue( Asn1Element actual ) { setActual( actual ); }
  public void setParameter( Asn1Element actual ) { setActual( actual ); }
  public void setParameters( Asn1Element actual ) { setActual( actual ); }
  public void encodeContent( Asn1Element actual ) { setActual( actual ); }

  public Asn1Element getContent() { return getActual(); }
  public Asn1Element getParamValue() { return getActual(); }
  public Asn1Element getParsed() { return getActual(); }
  public Asn1Element getParsedParameters() { return getActual(); }
  
  public byte[] encodeValue()
  {
    // Always throws; getContents is the path that yields this wrapper's bytes.
    throw new UnsupportedOperationException(
      "Any.makeContentsOctets()"
    );
  } /* encodeValue() */
  
  public boolean hasNonDefaultComponent()
  {
    if (actual==null)
      return false;
    
    // A constructed actual is asked about its components, while a primitive one counts as
    // non-default when it is not at its default value.
    if (actual instanceof Asn1Constructed)
      return ((Asn1Constructed)actual).hasNonDefaultComponent();
    else
      return !actual.isDefault();
  }
  
  public void decodeActual() throws Asn1Exception
  {
    if (decodedTag!=null)
    {
      // Re-reads the stored decoded bytes from the tag's start into the actual, so an ANY decoded
      // untyped can be reinterpreted once setActual has chosen a type. The actual must therefore
      // be set whenever a decoded tag exists.
      Asn1InputStream in = new Asn1InputStream(decodedTag.getData(),decodedTag.getTagOffset());
      this.actual.decode(in);
    }
  }
  
  public Asn1Element getActual() {
    return actual;
  }
  
  public Object getValue()
  {
    return actual==null ? null : actual.getValue();
    
  } /* getValue() */
  
  /**
   * pass the hash code on to the thing being wrapped.
   */
  public int hashCode()
  {
    return actual==null ? super.hashCode() : actual.hashCode();
    
  } /* hashCode() */
  
  /**
   * ask the thing being wrapped.
   */
  public String toString()
  {
    // Yields null, not a text, when no actual is set.
    return actual==null ? null : actual.toString();
    
  } /* toString() */
  
};
