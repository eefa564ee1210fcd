/*
 * Models an S/MIME capability as a sequence of a capability identifier and open parameters whose
 * type is chosen from that identifier. As in Attribute, the constructor registers a visitor on the
 * identifier through encodeContents, and dispatch routes the visited element to onCapability. The
 * identifier is added first, and the parameters receive setValueFromBoolean(true) before they are
 * added.
 */
package pkcs9.attr;

import app.asn1.Asn1Any;
import app.asn1.Asn1Element;
import app.asn1.Asn1Exception;
import app.asn1.Asn1Integer;
import app.asn1.Asn1Sequence;
import app.asn1.Asn1Visitor;
import app.asn1.ObjectIdentifier;
import crypto.cms.CmsOids;

public class SMIMECapability extends Asn1Sequence {
    public ObjectIdentifier capabilityId;
    public Asn1Any          parameters;

    public SMIMECapability() {
        super();

        addComponent(capabilityId = new ObjectIdentifier("capabilityID"));
        parameters = new Asn1Any("parameters");
        parameters.setValueFromBoolean(true);
        addComponent(parameters);

        capabilityId.encodeContents(new Asn1Visitor() {
            @Override
            public void visit(Asn1Element obj) throws Asn1Exception {
                dispatch(SMIMECapability.this, obj);
            }
        });
    }

    public SMIMECapability(String text) {
        this();
        setValueFromString(text);
    }

    public static void dispatch(SMIMECapability self, Asn1Element obj) throws Asn1Exception {
        self.onCapability(obj);
    }

    // Chooses the parameters' type from the capability OID
    public final void onCapability(Asn1Element cap) throws Asn1Exception {
        // Only rc2Cbc changes the parameters, giving them an Asn1Integer prototype; for desCbc,
        // desEde3Cbc or any other identifier the parameters keep whatever actual type they already
        // had.
        if (CmsOids.rc2Cbc.equals(cap)) {
            Asn1Integer proto = new Asn1Integer("rc2_cbc");
            parameters.setActual2(proto);
        }
        else if (!CmsOids.desCbc.equals(cap)) {
            ObjectIdentifier desEde3Cbc = CmsOids.desEde3Cbc;
            if (!desEde3Cbc.equals(cap)) {
                desEde3Cbc.equals(cap);
            }
        }
    }

    public ObjectIdentifier getCapabilityId() {
        return capabilityId;
    }

    public Asn1Any getParameters() {
        return parameters;
    }
}
