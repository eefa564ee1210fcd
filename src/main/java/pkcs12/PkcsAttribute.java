package pkcs12;

import app.asn1.Asn1Any;
import app.asn1.Asn1BmpString;
import app.asn1.Asn1Element;
import app.asn1.Asn1Exception;
import app.asn1.Asn1SetOf;
import app.asn1.Asn1Sequence;
import app.asn1.Asn1Visitor;
import app.asn1.ObjectIdentifier;
import pkcs9.attr.ExtensionSetAttr;
import pkcs9.attr.Pkcs9Oids;
import pkcs9.attr.SubjectKeyIdentifier;

/**
 * PKCS#12 Attribute.
 * 
 * <pre>
 * Attribute ::= SEQUENCE {
 *                          attrId       OBJECT IDENTIFIER, 
 *                          attrValues   SET OF AttributeValue 
 *                       } 
 * AttributeValue ::= ANY DEFINED BY the attrId object identifier
 * </pre> 
 * 
 */
public class PkcsAttribute extends Asn1Sequence {
    
    /**
     * This Attribute's identifier.
     */
    public ObjectIdentifier attrId;
    /**
     * The values associated with this Attribute's identifier. They start out bound to
     * {@link Asn1Any}; decoding the attrId selects their component type.
     */
    public Asn1SetOf attrValues;
    
    /**
     * Default initializer for PkcsAttribute.
     */
    public PkcsAttribute() {
        super();
        addComponent(attrId = new ObjectIdentifier("attrId"));
        attrId.setVisitor(new Asn1Visitor() {
            @Override
            public void visit(Asn1Element e) throws Asn1Exception {
                dispatchAttribute(PkcsAttribute.this, e);
            }
        });
        attrValues = new Asn1SetOf("attrValues");
        attrValues.setComponentType(Asn1Any.class);
        addComponent(attrValues);
    }
    
    public PkcsAttribute(String debugName) {
        this();
        setValueFromString(debugName);
    }
    
    /**
     * Dispatches to the attrValues field via the {@link Asn1Visitor}
     * contract of setting that objects contents.
     *
     * @param val the PkcsAttribute to call.
     * @param attrId the attribute Id.
     * 
     * @throws Asn1Exception propagated exception.
     */
    public static void dispatchAttribute(PkcsAttribute val, Asn1Element attrId) 
	throws Asn1Exception {
        val.processAttribute(attrId);
    }
    
    public final void processAttribute(Asn1Element bagId) 
            throws Asn1Exception {
        if (bagId.equals(Pkcs9Oids.FRIENDLY_NAME)) {
            attrValues.setComponentType(ExtensionSetAttr.class);
        } else if (bagId.equals(Pkcs9Oids.LOCAL_KEY_ID)) {
            attrValues.setComponentType(SubjectKeyIdentifier.class);
        } else {
            // Microsoft attribute whose values are BMP strings.
            ObjectIdentifier tempMsAttr = new ObjectIdentifier("microsoftUselessAttribute");
            tempMsAttr.setOid("1.3.6.1.4.1.311.17.1");

            if (bagId.equals(tempMsAttr)) {
                attrValues.setComponentType(Asn1BmpString.class);
            } else {
                throw new Asn1Exception("unimplemented PKCS12Attribute.BagId " 
                		+ bagId.toString());
            }
        }
    }
    
    /**
     * @return the attrId
     */
    public ObjectIdentifier getAttrId() {
        return attrId;
    }
    
    /**
     * @return the attrValues
     */
    public Asn1SetOf getAttrValues() {
        return attrValues;
    }
    
}
