/*
 * Sequence of ConfigNode attributes in which every added node is given one shared registry mapping
 * OIDs to value classes, so a key-usage attribute decodes as KeyUsage.
 */
package asn1.pkcs8;

import app.asn1.ClassMap;
import app.asn1.SequenceOf;
import app.asn1.Asn1Element;

import app.config.ConfigNode;

import app.asn.pki.OidConstants;
import app.asn.pki.KeyUsage;

public class PrivateKeyAttributes  extends SequenceOf
{
   public static final ClassMap attributeRegistry = new ClassMap();
   
   static
   {
      attributeRegistry.registerClass(OidConstants.keyUsageExtension, KeyUsage.class);
   }  
         
   public PrivateKeyAttributes()
   {
      setComponentType(ConfigNode.class);
   } 

   public PrivateKeyAttributes(String name)
   {
      this();
      setValueFromString(name);
   }

   @Override
   public void addComponent(Asn1Element element)
   {
      // Callers must pass a ConfigNode; it is added first and only then receives the registry.
      super.addComponent(element);

      ConfigNode node = (ConfigNode)element;
      
      node.setValueNode(attributeRegistry);
   }
}
