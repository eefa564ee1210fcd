package pkcs12;

import app.asn1.Asn1Any;
import app.asn1.Asn1Element;
import app.asn1.Asn1Exception;
import app.asn1.Asn1SetOf;
import app.asn1.Asn1Sequence;
import app.asn1.Asn1Visitor;
import app.asn1.ObjectIdentifier;
import asn1.pkcs8.PrivateKeyInfo;
import pkcs.structures.DataContent;
import pkcs.structures.EncryptedData;
import crypto.cms.CmsOids;

/**
 * PKCS#12 SafeBag. <pre>
 * SafeBag ::= SEQUENCE {
 *               bagId BAG-TYPE.&amp;id ({PKCS12BAGSET}),
 *               bagValue [0] EXPLICIT BAG-TYPE.&amp;Type({PKCS12BAGSET}{@bagId}),
 *               bagAttributes SET OF PKCS12Attribute OPTIONAL
 * }
 * PKCS12Attribute ::= SEQUENCE { 
 *                      attrId ATTRIBUTE.&amp;id ({PKCS12ATTRSET}), 
 *                      attrValues SET OF ATTRIBUTE.&amp;Type
 *                                    ({PKCS12ATTRSET}{@attrId}) 
 * } 
 * PKCS12AttrSet ATTRIBUTE ::= { friendlyName | localKeyId, ... } -- Other 
 *                                                             -- attributes 
 *                                                             -- are 
 *                                                             -- allowed 
 * PKCS12BagSet BAG-TYPE ::= { keyBag | pkcs8ShroudedKeyBag | certBag | crlBag | 
 *                            secretBag | safeContentsBag, ... } -- Other bags 
 *                                                           -- are allowed
 * </pre> 
 * 
 */
public class SafeBag extends Asn1Sequence {
    
    /**
     * This SafeBag's identifier.
     */
    public ObjectIdentifier bagId;
    /**
     * The value wrapped by this SafeBag.  The Object in this field can be accessed
     * by calling the {@link Asn1Any#getActual()} method on this component.
     */
    public Asn1Any bagValue;
    /**
     * The set of {@link PkcsAttribute Attributes} that correlate to this SafeBag.
     */
    public Asn1SetOf bagAttributes;
    
    /**
     * Default initializer for the SafeBag component.
     */
    public SafeBag() {
        super();
        addComponent(bagId = new ObjectIdentifier("bagId"));
        bagId.setVisitor(new Asn1Visitor() {
            @Override
            public void visit(Asn1Element e) throws Asn1Exception {
                dispatchBagAttribute(SafeBag.this, e);
            }
        });
        bagValue = new Asn1Any("bagValue");
        // bagValue [0] EXPLICIT
        bagValue.encodeHeader(128, 0, 2, false);
        addComponent(bagValue);
        bagAttributes = new Asn1SetOf("bagAttributes");
        bagAttributes.setValueFromBoolean(true);
        bagAttributes.setComponentType(PkcsAttribute.class);
        addComponent(bagAttributes);
    }
    
    /**
     * Default initializer for the SafeBag component.
     */
    public SafeBag(String debugName) {
        this();
        setValueFromString(debugName);
    }
    
    /**
     * Dispatches to the bagValue field via the {@link Asn1Visitor}
     * contract of setting that objects contents.
     * @param val the SafeBag to call.
     * @param bagId the bagId to dispatch to via EXPLICIT tagging (as specified in
     * the comments of the class' definition).
     */
    public static void dispatchBagAttribute(SafeBag val, final Asn1Element bagId) 
    throws Asn1Exception {
        val.readBagValue(bagId);
    }
    
    public PkcsAttribute getAttribute(ObjectIdentifier oid) {
        for(int i=0; i<getBagAttributes().getComponentCount(); i++) {
            PkcsAttribute attr = (PkcsAttribute)getBagAttributes().getComponent(i);
            if(attr.getAttrId().equals(oid)) {
                return attr;
            }
        }
        return null;
    }
    
    public void addAttribute(ObjectIdentifier oid, Asn1Element value) {
        PkcsAttribute attr = new PkcsAttribute("attribute");
        attr.getAttrId().copyFrom(oid);
        attr.getAttrValues().setComponentType(value.getClass());
        attr.getAttrValues().addComponent(value);
        getBagAttributes().addComponent(attr);
    }
    
    public final void readBagValue(Asn1Element bagId) 
    throws Asn1Exception {
        if (bagId.equals(Pkcs12Oids.keyBag)) {
            /**
             * {@link PrivateKeyInfo} for the {@link SafeBag#bagValue}.
             */
            bagValue.setActual(new PrivateKeyInfo("keyBag"));
        } else if (bagId.equals(Pkcs12Oids.pkcs8ShroudedKeyBag)) {
            /**
             * {@link Pkcs12Container} for the {@link SafeBag#bagValue}.
             */
            bagValue.setActual(new Pkcs12Container("pkcs8ShroudedKeyBag"));
        } else if (bagId.equals(Pkcs12Oids.certBag)) {
            /**
             * {@link CertBag} for the {@link SafeBag#bagValue}.
             */
            bagValue.setActual(new CertBag("certBag"));
        } else if (bagId.equals(Pkcs12Oids.crlBag)) {
            /**
             * {@link CrlBag} for the {@link SafeBag#bagValue}.
             */
            bagValue.setActual(new CrlBag("crlBag"));
        } else if (bagId.equals(Pkcs12Oids.secretBag)) {
            /**
             * {@link SecretBag} for the {@link SafeBag#bagValue}.
             */
            bagValue.setActual(new SecretBag("secretBag"));
        } else if (bagId.equals(Pkcs12Oids.safeContentsBag)) {
            /**
             * {@link SafeContents} for the {@link SafeBag#bagValue}.
             */
            bagValue.setActual(new SafeContents("safeContents"));
        } else if (bagId.equals(CmsOids.data)) {
            /**
             * {@link DataContent} for the {@link SafeBag#bagValue}.
             */
            bagValue.setActual(new DataContent("Data"));
        } else if (bagId.equals(CmsOids.encryptedData)) {
            bagValue.setActual(new EncryptedData("EncryptedData"));
        } else {
            throw new Asn1Exception("unimplemented SafeBag.BagId " + bagId.toString());
        }
    }
    
    /**
     * @return the bagAttributes
     */
    public Asn1SetOf getBagAttributes() {
        return bagAttributes;
    }
    
    /**
     * @return the raw {@link Asn1Any} object representing this SafeBag's value.
     */
    public Asn1Any getBagValueField() {
        return bagValue;
    }
    
    /**
     * 
     * @return the bagId
     */
    public ObjectIdentifier getBagIdField() {
        return this.bagId;
    }
}
