/*
 * Represents a sequence of an object-identifier type followed by a list of at least one value,
 * where the class of the values can depend on the type. The constructor adds both components in
 * that order and attaches a visitor to the type node. When that visitor runs, a ClassLookup given
 * to setValueNode chooses the value class. If no lookup is set, or it returns null, the list keeps
 * ValueNode as its class.
 */
package app.config;

import app.asn1.Asn1Element;
import app.asn1.Asn1Exception;
import app.asn1.Asn1Sequence;
import app.asn1.Asn1Visitor;
import app.asn1.ClassLookup;
import app.asn1.ComponentList;

public class ConfigNode extends Asn1Sequence
{
  /**
   * Used only inside the visitor, so it must be set before the visitor runs to have any effect.
   */
  public ClassLookup valueNode;
  public TypeNode    typeNode;
  public ComponentList   valueList;
  
  public ConfigNode()
  {
    addComponent(typeNode = new TypeNode("type"));
    valueList = new ComponentList("values");
    valueList.setComponentClass(ValueNode.class);
    valueList.setMinimumCount(1);
    addComponent(valueList);
    
    // Once the type is known, the class lookup decides the component class of the value list
    typeNode.encodeContents(new Asn1Visitor()
      {
        @Override
        public void visit(Asn1Element pElement) throws Asn1Exception
        {
          if(valueNode != null)
          {
            Class<?> lComponentClass = valueNode.lookupClass(typeNode);
            if(lComponentClass != null)
              valueList.setComponentClass(lComponentClass);
          }
        }
      }
      );
  }
  
  public ConfigNode(String pType)
  {
    // this() runs first so both components and the visitor exist before the string is applied.
    this();
    setValueFromString(pType);
  }
  
  public void setValueNode(ClassLookup value)
  {
    valueNode = value;
  }
  
  public Asn1Element getValue4(int pIndex)
  {
    return valueList.getComponent(pIndex);
  }
  
  public int getValueCount()
  {
    return valueList.getComponentCount();
  }
  
  public ComponentList getValueList()
  {
    return valueList;
  }
  
  public TypeNode getTypeNode()
  {
    return typeNode;
  }
}
