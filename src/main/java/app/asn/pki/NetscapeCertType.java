/*
 * Represents certificate type flags as bits 0 to 7 of the inherited Choice value, with one setter
 * and one getter per named flag at matching positions. toString lists the set flag names in bit
 * order, then the parent's text in parentheses.
 */
package app.asn.pki;

import app.asn1.Choice;

/**
* Netscape certificate type flags.
*/
public class NetscapeCertType extends Choice
{
    public NetscapeCertType ()
    {
    }

    public NetscapeCertType (String value)
    {
        this();
        setValueFromString (value);
    }

    public void setSslClient (boolean value)
    {
        setBit (0, value);
    }

    public void setObjectSigning (boolean value)
    {
        setBit (3, value);
    }

    public void setObjectSigningCA (boolean value)
    {
        setBit (7, value);
    }

    public void setSMime (boolean value)
    {
        setBit (2, value);
    }

    public void setReserved (boolean value)
    {
        // Bit 4 is named reserved but is set and read through the same setBit and getBit calls as
        // the other flags.
        setBit (4, value);
    }

    public void setSMimeCA (boolean value)
    {
        setBit (6, value);
    }

    public void setSslCA (boolean value)
    {
        setBit (5, value);
    }

    public void setSslServer (boolean value)
    {
        setBit (1, value);
    }

    public boolean isObjectSigning ()
    {
        return (getBit(3));
    }

    public boolean isReserved ()
    {
        return (getBit(4));
    }

    public boolean isObjectSigningCA ()
    {
        return (getBit(7));
    }

    public boolean isSMime ()
    {
        return (getBit(2));
    }

    public boolean isSslCA ()
    {
        return (getBit(5));
    }

    public boolean isSMimeCA ()
    {
        return (getBit(6));
    }

    public boolean isSslClient ()
    {
        return (getBit(0));
    }

    public boolean isSslServer ()
    {
        return (getBit(1));
    }

    /**
     * For example, with bits 1 and 5 set, the result is "sslServer sslCA (" plus super.toString()
     * plus ")"; with no bits set, only the parenthesised parent text remains.
     */
    public String toString ()
    {
        StringBuffer buffer = new StringBuffer ();
        if (isSslClient())
            buffer.append ("sslClient ");
        if (isSslServer())
            buffer.append ("sslServer ");
        if (isSMime())
            buffer.append ("s_mime ");
        if (isObjectSigning())
            buffer.append ("objectSigning ");
        if (isReserved())
            buffer.append ("reserved ");
        if (isSslCA())
            buffer.append ("sslCA ");
        if (isSMimeCA())
            buffer.append ("s_mimeCA ");
        if (isObjectSigningCA())
            buffer.append ("objectSigningCA ");
        buffer.append ("(");
        buffer.append (super.toString());
        buffer.append (")");

        return (buffer.toString());
    }
}
