/*
 * A sequence-of list whose elements are Extension objects, with a minimum size of one;
 * getExtension casts the component at index i.
 */
package app.asn.pki;

import app.asn1.SequenceOf;

public class Extensions extends SequenceOf
{
    public Extensions ()
    {
        setElementClass (Extension.class);
        setMinSize (1);
    }

    public Extensions (String value)
    {
        this();
        setValueFromString (value);
    }

    public Extension getExtension (int i)
    {
        return ((Extension) getComponent (i));
    }
}
