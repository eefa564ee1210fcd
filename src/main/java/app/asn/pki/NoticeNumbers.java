/*
 * A sequence-of list of Asn1Integer elements that must hold at least one entry; the label
 * constructor applies its string after this setup.
 */
package app.asn.pki;

import app.asn1.Asn1Integer;
import app.asn1.SequenceOf;

public class NoticeNumbers extends SequenceOf
{
    public NoticeNumbers ()
    {
        setElementClass (Asn1Integer.class);
        setMinSize (1);
    }

    public NoticeNumbers (String value)
    {
        this();
        setValueFromString (value);
    }
}
