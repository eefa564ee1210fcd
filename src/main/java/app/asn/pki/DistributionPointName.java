/*
 * Defines a choice between two alternatives: a GeneralNames full name and a DistinguishedName
 * relative to the CRL issuer. Each alternative gets its own header, and the label constructor sets
 * up both before applying the string.
 */
package app.asn.pki;

import app.asn1.ChoiceBase;

public class DistributionPointName extends ChoiceBase
{
    public DistributionPointName ()
    {
        fullName = new GeneralNames ("fullName");
        // The two alternatives differ only in the second encodeHeader argument, 0 here and 1
        // below.
        fullName.encodeHeader (128, 0, 1, false);
        addComponent (fullName);

        nameRelativeToCRLIssuer = new
            DistinguishedName ("nameRelativeToCRLIssuer");
        nameRelativeToCRLIssuer.encodeHeader (128, 1, 1, false);
        addComponent (nameRelativeToCRLIssuer);
    }

    public DistributionPointName (String label)
    {
        this();
        setValueFromString (label);
    }

    public DistinguishedName getNameRelativeToCRLIssuer ()
    {
        return (nameRelativeToCRLIssuer);
    }

    public GeneralNames getFullName ()
    {
        return (fullName);
    }

    public DistinguishedName nameRelativeToCRLIssuer;
    public GeneralNames fullName;
}
