/*
 * A sequence-of list of GeneralName elements that requires at least one element.
 */
package app.asn.pki;

import app.asn1.SequenceOf;

public class GeneralNames extends SequenceOf
{
    public GeneralNames ()
    {
        setElementClass (GeneralName.class);
        setMinSize (1);
    }

    public GeneralNames (String value)
    {
        this();
        setValueFromString (value);
    }
}
