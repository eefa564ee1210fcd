/*
 * Models a sequence of a type OID and a tagged ANY value whose concrete type is chosen from the
 * OID. The constructor registers a callback on the type component. Once the OID is known,
 * setContentByType installs a FreeTextString or a DataValue as the value's actual element, and it
 * throws for any other OID.
 */
package app.asn.pki;

import app.asn1.Asn1Any;
import app.asn1.Asn1Element;
import app.asn1.Asn1Exception;
import app.asn1.Asn1Sequence;
import app.asn1.Asn1Primitive;
import app.asn1.DataValue;
import app.asn1.FreeTextString;
import app.asn1.ObjectIdentifier;

public class ContentInfo extends Asn1Sequence {

    public ContentInfo() {
        type = new ObjectIdentifier("type");
        addComponent(type);
        value = new Asn1Any("value");
        value.encodeHeader(128, 0, 2, false);
        addComponent(value);
        // Once the type OID is known, pick the matching value type
        type.encodeContents((Asn1Element element) -> applyContent(ContentInfo.this, element));
    }

    public ContentInfo(final String label) {
        this();
        setValueFromString(label);
    }

    public static void applyContent(final ContentInfo contentInfo, final Asn1Element element) throws Asn1Exception {
        contentInfo.setContentByType(element);
    }

    /**
     * Compares the decoded element with two fixed OIDs that are built on every call. A match sets
     * the value's actual type. No match leaves the value unchanged and throws an Asn1Exception
     * that names the element.
     */
    public final void setContentByType(final Asn1Element el) throws Asn1Exception {
        Asn1Primitive actual;
        OidConstants.ensureLoaded();
        ObjectIdentifier oidNameType = new ObjectIdentifier("1.3.6.1.4.1.311.20.2.3");
        // Each OID object carries the dotted string both as its label and as its explicitly set
        // value, which is what the equals checks below compare against.
        oidNameType.setOidValue("1.3.6.1.4.1.311.20.2.3");
        ObjectIdentifier oidOctets = new ObjectIdentifier("1.3.6.1.4.1.311.25.1");
        oidOctets.setOidValue("1.3.6.1.4.1.311.25.1");
        if (el.equals(oidNameType)) {
            actual = new FreeTextString("is");
            value.setActual(actual);
        } else if (el.equals(oidOctets)) {
            actual = new DataValue("os");
            value.setActual(actual);
        } else {
            throw new Asn1Exception("unimplemented ContentType " + el.toString());
        }
    }

    // Components
    public ObjectIdentifier getType() {
        return (type);
    }

    public Asn1Any getContentValue() {
        return (value);
    }

    public ObjectIdentifier type;
    public Asn1Any value;
}
