/*
 * Holds the three parts of an extension: an OID, a critical flag and a DataValue. Its typed
 * accessors cast the stored values to Boolean and byte[].
 */
package app.asn.pki;

import app.asn1.Asn1Boolean;
import app.asn1.Asn1Element;
import app.asn1.Asn1EncodeException;
import app.asn1.Asn1Object;
import app.asn1.Asn1Sequence;
import app.asn1.DataValue;
import app.asn1.ObjectIdentifier;

/**
 * A standard PKIX certificate or CRL extension.
**/
public class Extension extends Asn1Sequence
{
    public Extension ()
    {
        extnId = new ObjectIdentifier ("extnID");
        addComponent (extnId);
        critical = new Asn1Boolean ("critical");
        // The flag starts as true while its default is false, so a newly built Extension is
        // critical until it is told otherwise.
        critical.setValueFromBoolean (true);
        critical.setDefaultValue (new Boolean (false));
        addComponent (critical);
        extnValue = new DataValue ("extnValue");
        addComponent (extnValue);
    }

    public Extension (String value)
    {
        this();
        setValueFromString (value);
    }

    /**
     * Stores the raw byte array as the DataValue's value, which getExtnValueBytes later casts back
     * to byte[].
     */
    public void setExtnValue (byte[] value)
    {
        getExtnValue().setValue ((Object) value);
    }

    /**
     * Copies the element's contents into a fresh DataValue and sets that as extnValue's default
     * value; extnValue's own value is not changed here.
     */
    public void decodeValue (Asn1Element el) throws Asn1EncodeException
    {
        byte[] data = el.getContents();
        Asn1Object extnValue = new DataValue ("extensionAsnObjectValue");
        extnValue.setValue ((Object) data);
        getExtnValue().setDefaultValue (extnValue);
    }


    public Asn1Boolean getCritical ()
    {
        return (critical);
    }

    public ObjectIdentifier getExtnId ()
    {
        return (extnId);
    }

    /**
     * Casts whatever the Asn1Boolean holds, so a non-Boolean value throws ClassCastException.
     */
    public Boolean isCritical ()
    {
        return ((Boolean)critical.getValue());
    }

    public DataValue getExtnValue ()
    {
        return (extnValue);
    }

    public byte[] getExtnValueBytes ()
    {
        return ((byte[])extnValue.getValue());
    }

    public ObjectIdentifier extnId;
    public Asn1Boolean critical;
    public DataValue extnValue;
}
