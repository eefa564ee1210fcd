/*
 * Maps a CMP certificate response onto its own four ASN.1 components and decodes and encodes them
 * directly. Accessors return those components, and the certified key pair is exposed as the compat
 * CertifiedKeyPair subtype through getCertifiedKeyPair2.
 */
package compat;

import app.asn1.Asn1Exception;
import app.asn1.Asn1EncodeException;
import app.asn1.Asn1InputStream;
import app.asn1.Asn1Integer;
import app.asn1.DataValue;
import cmp.PKIStatusInfo;
import messages.MessageHelper;

/**
 * Shadows the base response with its own component fields, so callers must read data through the
 * overridden getters or getCertifiedKeyPair2.
 */
public class CertResponse
    extends cmp.CertResponse
{
    public Asn1Integer certReqId2;
    public PKIStatusInfo status2;
    public CertifiedKeyPair certifiedKeyPair2;
    public DataValue rspInfo2;

    public CertResponse()
    {
        // Base components are dropped first, so the component list holds only these four, in the
        // order they are added.
        clearComponents();
        certReqId2 = new Asn1Integer("certReqId");
        addComponent(certReqId2);
        status2 = new PKIStatusInfo("status");
        addComponent(status2);
        certifiedKeyPair2 = new CertifiedKeyPair("certifiedKeyPair");
        // certifiedKeyPair2 and rspInfo2 get setValueFromBoolean(true) before registration, while
        // certReqId2 and status2 do not.
        certifiedKeyPair2.setValueFromBoolean(true);
        addComponent(certifiedKeyPair2);
        rspInfo2 = new DataValue("rspInfo");
        rspInfo2.setValueFromBoolean(true);
        addComponent(rspInfo2);
    }

    public CertResponse(String value)
    {
        this();
        setValueFromString(value);
    }

    @Override
    public void decode(Asn1InputStream decoder) throws Asn1Exception
    {
        // Decoding goes through decodeBase, and the overridden getters then expose the four
        // components registered here.
        super.decodeBase(decoder);
    }

    @Override
    public byte[] encodeValue() throws Asn1EncodeException
    {
        // Encodes the component list first, then passes those bytes to encode, which produces the
        // value bytes.
        return encode(encodeComponents());
    }

    @Override
    public Asn1Integer getCertReqId()
    {
        return certReqId2;
    }

    @Override
    public DataValue getRspInfo()
    {
        return rspInfo2;
    }

    // Ця функція треба для сумісності з базовим класом
    @Override
    public cmp.CertifiedKeyPair getCertifiedKeyPair()
    {
        // Always throws, whatever the state of the object; callers needing the key pair use
        // getCertifiedKeyPair2.
        throw new RuntimeException(MessageHelper.translate(
                "in.the.certresponse.compatible.class.the.getcertifiedkeypairold.method.should.be.used"));
    }

    @Override
    public PKIStatusInfo getStatus()
    {
        return status2;
    }

    public CertifiedKeyPair getCertifiedKeyPair2()
    {
        return certifiedKeyPair2;
    }
}
