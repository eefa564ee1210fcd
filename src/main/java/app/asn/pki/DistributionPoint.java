/*
 * Builds a sequence of three header-tagged components: a DistributionPointName, ReasonFlags and a
 * GeneralNames for the CRL issuer. They are added in that order and exposed both as public fields
 * and through getters.
 */
package app.asn.pki;

import app.asn1.Asn1Sequence;

public class DistributionPoint extends Asn1Sequence
{
    public DistributionPoint ()
    {
        distributionPointName = new
            DistributionPointName ("distributionPoint");
        // The second encodeHeader argument runs 0, 1, 2 across the three components in the order
        // they are added; the other arguments are the same for all three.
        distributionPointName.encodeHeader (128, 0, 2, true);
        addComponent (distributionPointName);

        reasons = new ReasonFlags ("reasons");
        reasons.encodeHeader (128, 1, 2, true);
        addComponent (reasons);

        crlIssuer = new GeneralNames ("cRLIssuer");
        crlIssuer.encodeHeader (128, 2, 2, true);
        addComponent (crlIssuer);
    }

    public DistributionPoint (String label)
    {
        this();
        setValueFromString (label);
    }

    public GeneralNames getCRLIssuer ()
    {
        return (crlIssuer);
    }

    public ReasonFlags getReasons ()
    {
        return (reasons);
    }

    public DistributionPointName getDistributionPointName ()
    {
        return (distributionPointName);
    }

    public DistributionPointName distributionPointName;
    public GeneralNames crlIssuer;
    public ReasonFlags reasons;
}
