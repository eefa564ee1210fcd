/*
 * Models an attribute as a sequence of an object identifier followed by an open value whose
 * concrete type depends on that identifier. The constructor adds both components in that order,
 * then gives the type component a visitor through encodeContents. When that visitor is invoked
 * with an element, dispatch forwards it to selectValue, which installs a prototype for the value.
 * The text constructor runs this setup first, so the visitor is already registered when
 * setValueFromString runs.
 */
package pkcs9.attr;

import app.asn1.Asn1Any;
import app.asn1.Asn1Constructed;
import app.asn1.Asn1Element;
import app.asn1.Asn1Exception;
import app.asn1.Asn1Sequence;
import app.asn1.Asn1Visitor;
import app.asn1.ObjectIdentifier;

public class Attribute extends Asn1Sequence {
    public ObjectIdentifier type;
    public Asn1Any          value;

    public Attribute() {
        super();

        addComponent(type  = new ObjectIdentifier("type"));
        addComponent(value = new Asn1Any("value"));

        type.encodeContents(new Asn1Visitor() {
            @Override
            public void visit(Asn1Element obj) throws Asn1Exception{
                dispatch(Attribute.this, obj);
            }
        });
    }

    public Attribute(String text) {
        this();
        setValueFromString(text);
    }

    public static void dispatch(Attribute self, Asn1Element obj) throws Asn1Exception {
        self.selectValue(obj);
    }

    // Chooses the value's type from the attribute type OID
    public final void selectValue(Asn1Element type) throws Asn1Exception {
        // Forces Pkcs9Oids to initialize so that EXTENSION_REQUEST has its value before the
        // comparison below.
        Pkcs9Oids.ensureLoaded();

        Asn1Constructed proto;
        // Only the extension request identifier gets a CertOrEncCertAttr value; every other
        // identifier, unknown ones included, gets an Asn1Any.
        if (type.equals(Pkcs9Oids.EXTENSION_REQUEST))
            proto = new CertOrEncCertAttr("ExtensionRequestSet");
        else
            proto = new Asn1Any("certID");

        value.setActual2(proto);
    }

    public ObjectIdentifier getType() {
        return type;
    }

    public Asn1Any getValue3() {
        return value;
    }
}
