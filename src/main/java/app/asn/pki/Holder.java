/*
 * Models a sequence of three header-tagged components: an IssuerSerial, a GeneralNames and an
 * AlgorithmSequence used as object digest info. Each is reachable through a public field and a
 * getter.
 */
package app.asn.pki;

import app.asn1.Asn1Sequence;

public class Holder extends Asn1Sequence
{
    public Holder ()
    {
        issuerSerial = new IssuerSerial ("IssuerSerial");
        // The second argument is 0, 1 and 2 for the three components in order of addition, and the
        // other arguments are identical.
        issuerSerial.encodeHeader
            (128, 0, 1, true);
        addComponent (issuerSerial);

        generalNames = new GeneralNames ("GeneralNames");
        generalNames.encodeHeader
            (128, 1, 1, true);
        addComponent (generalNames);

        objectDigestInfo = new AlgorithmSequence ("ObjectDigestInfo");
        objectDigestInfo.encodeHeader
            (128, 2, 1, true);
        addComponent (objectDigestInfo);
    }

    public Holder (String label)
    {
        this();
        setValueFromString (label);
    }

    public IssuerSerial getIssuerSerial ()
    {
        return (issuerSerial);
    }

    public AlgorithmSequence getObjectDigestInfo ()
    {
        return (objectDigestInfo);
    }

    public GeneralNames getGeneralNames ()
    {
        return (generalNames);
    }

    public IssuerSerial issuerSerial;
    public AlgorithmSequence objectDigestInfo;
    public GeneralNames generalNames;
}
