package app.asn1;

import java.util.Vector;

public abstract class Asn1Structured extends Asn1Constructed
{
  /**
   * Set for a SEQUENCE/SET OF: the class of every element, and the least count of elements.
   */
  public Class componentClass;
  public int minSize;

  public void setComponentClass( Class c ) { componentClass = c; }
  public void setComponentType( Class c ) { setComponentClass( c ); }
  public void setElementClass( Class c ) { setComponentClass( c ); }
  public void setElementType( Class c ) { setComponentClass( c ); }

  public void setMinimumSize( int n ) { minSize = n; }
  public void setMinCount( int n ) { setMinimumSize( n ); }
  public void setMinSize( int n ) { setMinimumSize( n ); }
  public void setMinimumCount( int n ) { setMinimumSize( n ); }
  public void setTagMode( int n ) { setMinimumSize( n ); }
  public void setTagNumber( int n ) { setMinimumSize( n ); }
  public void setCollectionKind( int n ) { setMinimumSize( n ); }

  /**
   * Appends an element: to a SEQUENCE/SET OF as a typed element, else as the next component.
   */
  public void add( Asn1Element comp )
  {
    if ( componentClass != null )
      addTypedComponent( comp, componentClass );
    else
      addComponent( comp );
  }

  public void setValue( Asn1Element comp ) { add( comp ); }

  public Vector newOutputStream() throws Asn1EncodeException { return encodeComponents(); }
  public byte[] encodeWithHeader( Vector contents ) { return concatenateContents( contents ); }
  public byte[] encode( Vector contents ) { return concatenateContents( contents ); }
  public byte[] setEncoded( Vector contents ) { return concatenateContents( contents ); }

  /**
   * Called to evaluate this object.
   */
  public void evaluate()
  {
    // A structured type has no single value; its components are evaluated individually.
    throw new UnsupportedOperationException(
      "cannot evaluate() a structured object."
    );
    
  } /* evaluate() */

  /**
   * Components are matched to the input in order. The loop stops when either the declared
   * components or the input run out.
   */
  public void decodeContent( Asn1InputStream in, int limit )
    throws Asn1Exception 
  {
    if ( componentClass != null )
    {
      decodeConstructed( in, limit, componentClass );
      return;
    }
    Asn1Tag tag = new Asn1Tag();
    int index = 0;
    
    while ( index < getComponentCount() && !in.isAtLimit( limit ) )
    {
      Asn1Element comp = getComponent( index );
      
      // read the component tag
      in.mark( 0 );
      // Peeks at the tag: mark and reset leave the header in place for the component's own decode.
      tag.parse( in );
      in.reset();
      
      // decide what to do with the component
      if ( comp.matches( tag ) )
      {
        // make sure explicitly tagged objects skip the correct header length
        if ( comp.getLengthForm() == Asn1Element.FLAG_TWO )
          in.skip( tag.getHeaderLength() );
        
        comp.decode( in );
        
        // For an explicit tag with indefinite length, the outer wrapper ends with two zero octets
        // after the inner element.
        if ( comp.getLengthForm() == Asn1Element.FLAG_TWO
        && !tag.hasDefiniteLength() )
        {
          // read the end-of-contents marker
          if ( in.read() != 0 || in.read() != 0 )
            throw new Asn1Exception(
              "Illegal end-of-contents tag"
            );
          
        } /* if */
        
      }
      else if ( comp.isDefault() == false || allowsOmittedDefaults() )
      {
        // A component whose tag does not match may be skipped only if it is optional. Otherwise
        // decoding fails here.
        if ( !comp.isOptional() ) {
          throw new Asn1Exception( "missing non-optional component "
              + comp.getName2() + " of " + getName2() + ". expected "
              + Asn1Object.universalTagName(comp.getTag())
              + ", got "
              + Asn1Object.universalTagName(tag.getTagNumber())
          );
        }
        
      } 
      
      // The index advances even on a mismatch, so the same input tag is then tried against the
      // next component.
      index++;
    } /* while */
    
    // Runs whether the components or the input ran out first.
    in.checkEnd( limit );
    
    return;
  } /* decodeContent() */
  
  /**
   * Decodes a SEQUENCE/SET OF: every element up to the limit is decoded
   * into a new instance of the given component class and appended.
   */
  public void decodeConstructed( Asn1InputStream in, int limit, 
                                 Class component_class )
    throws Asn1Exception
  {
    try
    {
      Asn1Tag tag = new Asn1Tag();
      while ( in.isAtLimit( limit ) == false ) {
        // peek at the next tag
        in.mark( 0 );
        tag.parse( in );
        in.reset();
        
        // every component of a SEQUENCE/SET OF is of the same class
        Asn1Element comp = (Asn1Element)
          component_class.newInstance();
        
        // make sure it is not mis-encoded--per class comparison
        if ( !comp.matches( tag ) ) { 
          // Every element must carry the component class's tag; one foreign element fails the
          // whole SEQUENCE/SET OF.
          throw new Asn1Exception( "wrong type for SEQUENCE/SET OF.  expected "
              + Asn1Object.universalTagName(comp.getTag())
              + ", got "
              + Asn1Object.universalTagName(tag.getTagNumber())
          );
        }
        
        // append the component to the end of the component list
        addComponent( comp );
        
        // decode the next object in the stream
        comp.decode( in );
        
      } /* while */
      
      in.checkEnd( limit );
      
    }
    catch( InstantiationException ex )
    {
      throw new Asn1Exception(
        "problem with class passed to "
        + "AbstractStructuredObject.decodeContentsConstructed()", ex
      );
    }
    catch( IllegalAccessException ex )
    {
      throw new Asn1Exception(
        "problem with class passed to "
        + "AbstractStructuredObject.decodeContentsConstructed()", ex
      );
    }
    
    return;
  } /* decodeConstructed() */
  
  public void copyFrom( Asn1Element leaf_object )
  {
    if ( componentClass != null )
    {
      setComponents( leaf_object, componentClass );
      return;
    }
    // A source of another class is silently ignored and leaves this object unchanged.
    if(getCopyableClass().isInstance( leaf_object ))
    {
      Asn1Structured struct_obj 
        = (Asn1Structured)leaf_object;
  
      // Copies by position into existing components, so this object needs at least as many
      // components as the source.
      for ( int index = 0; index < struct_obj.getComponentCount(); index++ )
      {
        Asn1Element comp = getComponent( index );
  
        comp.copyFrom( struct_obj.getComponent( index ) );
  
      } /* for */
    }
    
    return;
  } /* copyFrom() */
  
  
  public void addTypedComponent( Asn1Element comp, Class component_class ) {
    // Only a SEQUENCE/SET OF has a component class, and any added element must be an instance of
    // it.
    if ( component_class == null ) {
      throw new IllegalStateException( "SEQUENCE/SET OF must have a component class specified." );
    }

    if ( !component_class.isInstance( comp ) ) {
      throw new IllegalArgumentException( "tried to add " + comp.getClass().getName() 
          + " to " + getName2() + " SEQUENCE/SET OF " + component_class.getName() );
    }
    // Named from the current count before adding: the first two elements of "items" become
    // "items-0" and "items-1".
    comp.setValueFromString( getName2() + "-" + getComponentCount() );
    super.addComponent( comp );
  }
  
  
  /**
   * Set the default value for this.
   */
  public void setAbstractValue( Object obj )
  {
    throw new UnsupportedOperationException(
      "cannot setDefaultValue() on a structured type."
    );
    
  } /* setAbstractValue() */


  
  /**
   * Every entry must be a byte[]. The first pass sizes the result and the second copies, e.g.
   * lengths 3 and 5 give 8 bytes with the second array starting at offset 3.
   */
  public byte[] concatenateContents( Vector contents ) {
    int length = 0;

    for( int loop = 0; loop < contents.size(); loop++ ) {
      length = length +  ((byte[])contents.elementAt( loop )).length;
    }

    int current_index = 0;

    byte[] retval = new byte[length];

    for ( int loop = 0; loop < contents.size(); loop++ ) {
      byte[] data =  (byte[])contents.elementAt( loop );
      System.arraycopy(data, 0, retval, current_index, data.length);
      current_index = current_index + data.length;
    }
    return retval;
  }
  
  public void setComponents( Asn1Element obj, Class component_class )
  {

    // A source of another class leaves the existing components untouched.
    if(getCopyableClass().isInstance(obj)){
      Asn1Constructed obj_seq = (Asn1Structured)obj;
  
      try {
        // Clear old components
        clearComponents();
  
        // Each source component is copied into a fresh instance of component_class rather than
        // shared.
        for ( int i = 0; i<obj_seq.getComponentCount();i++ ) {
  
          Asn1Element new_component = (Asn1Element)component_class.newInstance();
          new_component.copyFrom(obj_seq.getComponent( i ));
          addComponent(new_component);
        }
  
  
      } catch ( InstantiationException ex ) {
        // Reflection failures surface as IllegalArgumentException naming the class.
        throw new IllegalArgumentException( "argument class " + component_class.getName() + " caused InstantiationException" );
      } catch ( IllegalAccessException ex ) {
        throw new IllegalArgumentException( "argument class " + component_class.getName() + " caused IllegalAccessException" );
      }
    }
  }
  
  /**
   * Set the object value for this.
   */
  public void setObjectVal( Object obj )
  {
    throw new UnsupportedOperationException(
      "cannot setValue() on a structured type."
    );
    
  } /* setObjectVal() */
  
  public Object getAbstractValue()
  {
    throw new UnsupportedOperationException(
      "cannot getDefaultValue() on a structured type."
    );
    
  } /* getAbstractValue() */
  
  /**
   * Whether components holding their default value may be omitted
   * from the encoding; subclasses may override this.
   */
  public boolean allowsOmittedDefaults()
  {
    // When true, a component at its default value may be missing from the input and is left out on
    // encoding.
    return true;
    
  } /* allowsOmittedDefaults() */
  
  public Vector encodeComponents() throws Asn1EncodeException
  {
    // Sized for every component, but it holds only the emitted ones, so it can come out shorter.
    Vector result = new Vector( getComponentCount() ); /* of byte[] */
    
    for ( int index = 0; index < getComponentCount(); index++ )
    {
      // get the component at the current index
      Asn1Element comp = getComponent( index );
      
      // default components are only encoded when omitted defaults are
      // allowed and the component is not optional.
      if ( comp.isDefault() ) { 
        if (!allowsOmittedDefaults() || comp.isOptional())
          continue;
        else if (comp.getLengthForm()==Asn1Element.FLAG_ONE)
        {
          // Only the contents are added here, with no explicit tag wrapping.
          result.addElement(comp.getContents());
          continue;
        }
        else
          throw new IllegalStateException(""+comp.getName2()+" is default value but not optional.");
      }
      
      if (comp.isOptional() 
      && comp instanceof Asn1Structured
      && (!((Asn1Constructed)comp).hasComponents()
        || !((Asn1Constructed)comp).hasNonDefaultComponent()))
        continue;  // optional structured components with only default fields are not encoded
      
      // get the component contents
      byte[] comp_bytes = comp.getContents();
      
      // if the component is explicitly tagged,
      // make sure that the tag is included properly
      if ( comp.getLengthForm() == Asn1Element.FLAG_TWO )
      {
        // Under X.690, context class 0x80 with the constructed bit 0x20 and tag 0 gives identifier
        // 0xa0. The outer element wraps the component's complete encoding.
        byte[] type_octets = encodeTag( comp.getTagClass(),
                                        Asn1Element.CONSTRUCTED_FLAG,
                                        comp.getTag() );
        byte[] len_octets = encodeLengthBytes( comp_bytes.length );
        
        // Order is identifier, length, then the inner bytes. For 3 inner bytes under [0] the
        // result starts a0 03.
        type_octets = (byte[])concatArrays( type_octets, len_octets );
        comp_bytes = (byte[])concatArrays( type_octets, comp_bytes );
        
      } /* if */
      
      // store the component bytes in the vector
      result.addElement( comp_bytes );
      
    } /* for */
    
    return result;
    
  } /* encodeComponents() */
  
  public boolean equals( Object obj )
  {
    // Equality is by component count and then position-by-position equals.
    if ( getCopyableClass().isInstance( obj ) == false )
      return false;
    
    Asn1Constructed other = (Asn1Structured)obj;
    
    if ( getComponentCount() != other.getComponentCount() )
      return false;
    
    for ( int index = 0; index < getComponentCount(); index++ )
    {
      if ( getComponent( index ).equals( other.getComponent( index ) ) == false )
        return false;
      
    } /* for */
    
    return true;
    
  } /* equals() */
  
  public Object getValue()
  {
    try {
      throw new Exception();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Always throws, after printing a stack trace. Values live in the components.
    throw new UnsupportedOperationException(
        "cannot getValue() on a structured type."
    );
  } /* getValue() */
  
  public String toString()
  {
    return getComponentCount() + " components";
    
  } /* toString() */
  
};
