/*
 * Builds a sequence of a GeneralNames, an IntegerValueNode serial number and a DisplayText unique
 * identifier, added in that order without explicit headers.
 */
package app.asn.pki;

import app.asn1.Asn1Sequence;

public class IssuerSerial extends Asn1Sequence
{
    public IssuerSerial ()
    {
        generalNamesField = new GeneralNames ("GeneralNames");
        addComponent (generalNamesField);

        serialNumber = new IntegerValueNode ("CertificateSerialNumber");
        addComponent (serialNumber);

        issuerUID = new DisplayText ("UniqueIdentifier");
        // The identifier gets the boolean value true at construction; the label constructor
        // applies its string only after this setup.
        issuerUID.setValueFromBoolean (true);
        addComponent (issuerUID);
    }

    public IssuerSerial (String label)
    {
        this();
        setValueFromString (label);
    }

    public GeneralNames getGeneralNamesField ()
    {
        return (generalNamesField);
    }

    public IntegerValueNode getSerialNumber ()
    {
        return (serialNumber);
    }

    public DisplayText getIssuerUID ()
    {
        return (issuerUID);
    }

    public GeneralNames generalNamesField;
    public IntegerValueNode serialNumber;
    public DisplayText issuerUID;
}
