/*
 * Holds a name as a list of attribute type/value pairs. It offers lookup by OID and two text forms
 * that differ in separator and in how the e-mail type is labelled.
 */
package app.asn.pki;

import app.asn1.AttributeList;
import app.asn1.ObjectIdentifier;
import app.x500.X500NameAttributes;

public class DistinguishedName extends AttributeList{
    
    public DistinguishedName() {
        super();
        // Components are created as AttributeTypeAndValue, which the cast in getAvaAt relies on.
        this.setComponentClass(AttributeTypeAndValue.class);
    }
    
    public DistinguishedName(String name) {
        this();
        this.setValueFromString(name);
    }
    
    /**
     * Checks every pair without stopping, so with duplicates the last match wins: a name with two
     * matching entries returns the second one's string. With no match the result is null, and a
     * null oid throws NullPointerException.
     */
    public String getValueByOid(ObjectIdentifier oid) {
        String value = null;
        AttributeTypeAndValue ava;
        for(int i=0; i<this.getComponentCount(); i++) {
            ava = this.getAvaAt(i);
            if(oid.equals(ava.getType())) {
                value = ((ava.getValue6()).getString());
            }
        }
        return value;
    }

    public AttributeTypeAndValue getAvaAt(int i) {
        return (AttributeTypeAndValue)this.getComponent(i);
    }
    
    /**
     * Joins pairs with " , " and labels the e-mail type EMAIL, with other types shown by getName.
     * For example, a pair of type T then an e-mail pair gives getName(T)=x , EMAIL=y.
     */
    public String toEmailFormat() {
        StringBuffer buffer = new StringBuffer();
        AttributeTypeAndValue ava;
        for(int i=0; i<this.getComponentCount(); i++) {
            if(i>0) {
                buffer.append(" , ");
            }
            ava = this.getAvaAt(i);
            buffer.append((X500NameAttributes.RsaEmailAddress.equals(ava.getType()))?"EMAIL":X500NameAttributes.getName(ava.getType()));
            buffer.append("=");
            buffer.append(ava.getValue6().getValue());         
        }
        return buffer.toString();
    }
    
    /**
     * Joins pairs with "+" and no spaces, using getName for every type, including e-mail.
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        AttributeTypeAndValue ava;
        for(int i=0; i<this.getComponentCount(); i++) {
            if(i>0) {
                buffer.append("+");
            }
            ava = this.getAvaAt(i);
            buffer.append(X500NameAttributes.getName(ava.getType()));
            buffer.append("=");
            buffer.append(ava.getValue6().getValue());
        }
        return buffer.toString();
    }
}
