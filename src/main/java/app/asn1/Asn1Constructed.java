package app.asn1;

import java.util.Vector;

public abstract class Asn1Constructed extends Asn1Object
{
  /**
   * getComponent casts to Asn1Element, so it must not be used on an index filled by
   * addEncodedComponent.
   */
  public Vector components; /* of Asn1Element or byte[] */
  
  /**
   * Returns the indexed component.
   */
  public Asn1Element getComponent( int i )
  {
    return (Asn1Element)components.elementAt( i );
    
  } /* getComponent() */
  
  /**
   * Sets the indexed component.
   */
  public void setComponent( Asn1Element obj, int at )
  {
    // Needs an existing vector and an index below its size. It replaces an element and never
    // appends.
    components.setElementAt( obj, at );
  }
  
  /**
   * Append the specified component to this object.
   */
  public void addComponent( Asn1Element obj )
  {
    // The vector is created lazily. While it is null, hasComponents reports false and the count is
    // 0.
    if ( components == null )
      components = new Vector();
    
    components.addElement( obj );
    
  } /* addComponent() */
  
  public void addEncodedComponent( byte[] b )
  {
    if ( components == null )
      components = new Vector();
    components.addElement(b);
  }

  /* returns -1 if the component object is not contained within this object,
   * or the index in this object of the component object if it is contained
   * within it.
   */
  public int indexOfComponent( Asn1Element obj )
  {
    int loop = 0;
    
    while( loop < getComponentCount() )
    {
      // Compares identity, not equals, so an equal but distinct element gives -1.
      if( obj == getComponent(loop) )
        return loop;
      loop ++;
    }
    return -1;
  } /* indexOfComponent */

  public void clearComponents( )
  {
    // Drops the vector, so hasComponents becomes false instead of reporting an empty list.
    components = null;
    
  }
  
  /**
   * Returns the number of components.
   */
  public int getComponentCount()
  {
    return hasComponents() ? components.size() : 0;
    
  } /* getComponentCount() */
  
  public boolean hasNonDefaultComponent() {
    if (!hasComponents())
      return false;
    
    for (int i = 0; i < getComponentCount(); i++) {
      Asn1Element component = getComponent( i );
      if (component instanceof Asn1Constructed) {
        if (((Asn1Constructed) component).hasNonDefaultComponent())
          return true;
      }
      else if (!component.isDefault())
        return true;
    }
    
    //otherwise
    return false;
  }
  
  public boolean hasComponents() {
    return components != null;
  }

};
