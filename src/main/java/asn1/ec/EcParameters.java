/*
 * Offers three alternatives for the curve parameters: explicit domain parameters, a named-curve
 * OID or a null value, with getChoice reporting which one was taken. getNamedCurve and
 * getAlgorithm both return the chosen element, whatever it is. getSpecifiedCurve always returns
 * the domain-parameter component, even when another alternative was chosen.
 */
package asn1.ec;

import app.asn1.Asn1Element;
import app.asn1.ChoiceBase;
import app.asn1.NullValue;
import app.asn1.ObjectIdentifier;

public class EcParameters extends ChoiceBase {

    public EcDomainParameters domainParams;
    public ObjectIdentifier curveOid;
    public NullValue publicPoint;

    public EcParameters() {
        super();

        this.domainParams = new EcDomainParameters();
        this.curveOid = new ObjectIdentifier();
        this.publicPoint = new NullValue();

        // The order of the addComponent calls is the order of the alternatives.
        addComponent(this.domainParams);
        addComponent(this.curveOid);
        addComponent(this.publicPoint);
    }

    public EcParameters(String hdr) {
        this();
        setValueFromString(hdr);
    }

    public NullValue getPublicPoint() {
        return publicPoint;
    }

    public EcDomainParameters getDomainParams() {
        return domainParams;
    }

    public ObjectIdentifier getCurveOid() {
        return curveOid;
    }

    public Asn1Element getNamedCurve() {
        return getChoice();
    }

    public Asn1Element getAlgorithm() {
        return getChoice();
    }

    public void setNamedCurve(Asn1Element alternative) {
        setChoice(alternative);
    }

    public EcDomainParameters getSpecifiedCurve() {
        return domainParams;
    }

}
