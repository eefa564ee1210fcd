/*
 * Represents key usage flags as single bits of the inherited Choice value. Each named usage maps
 * to a fixed bit position, from 0 for digital signature to 8 for decipher only. Setters call
 * setBit and getters call getBit at the same position. toString lists the set flags in bit order,
 * followed by the parent's text in parentheses.
 */
package app.asn.pki;

import app.asn1.Choice;

public class KeyUsage extends Choice
{
    public KeyUsage ()
    {
    }

    public KeyUsage (String value)
    {
        this();
        setValueFromString (value);
    }

    public void setKeyCertSign (boolean value)
    {
        // The bit positions used by these setters match those read by the getters below, so
        // changing one side alone would desynchronise them.
        setBit (5, value);
    }

    public void setCRLSign (boolean value)
    {
        setBit (6, value);
    }

    public void setDataEncipherment (boolean value)
    {
        setBit (3, value);
    }

    public void setDigitalSignature (boolean value)
    {
        setBit (0, value);
    }

    public void setDecipherOnly (boolean value)
    {
        setBit (8, value);
    }

    public void setEncipherOnly (boolean value)
    {
        setBit (7, value);
    }

    public void setKeyAgreement (boolean value)
    {
        setBit (4, value);
    }

    public void setKeyEncipherment (boolean value)
    {
        setBit (2, value);
    }

    public void setNonRepudiation (boolean value)
    {
        setBit (1, value);
    }

    public boolean isCRLSign ()
    {
        return (getBit(6));
    }

    public boolean isDecipherOnly ()
    {
        // Bit 8 exists only when the value holds more than eight bits; with eight or fewer, this
        // returns false without calling getBit.
        if (getBitCount() > 8)
            return (getBit(8));
        return (false);
    }

    public boolean isDataEncipherment ()
    {
        return (getBit(3));
    }

    public boolean isDigitalSignature ()
    {
        return (getBit(0));
    }

    public boolean isKeyAgreement ()
    {
        return (getBit(4));
    }

    public boolean isEncipherOnly ()
    {
        return (getBit(7));
    }

    public boolean isKeyCertSign ()
    {
        return (getBit(5));
    }

    public boolean isKeyEncipherment ()
    {
        return (getBit(2));
    }

    public boolean isNonRepudiation ()
    {
        return (getBit(1));
    }

    /**
     * For example, with bits 0 and 5 set, the result is "DigitalSignature KeyCertSign (" plus
     * super.toString() plus ")"; with no bits set, it is just the parenthesised parent text.
     */
    public String toString ()
    {
        StringBuffer buffer = new StringBuffer ();
        if (isDigitalSignature())
            buffer.append ("DigitalSignature ");
        if (isNonRepudiation())
            buffer.append ("NonRepudiation ");
        if (isKeyEncipherment())
            buffer.append ("KeyEncipherment ");
        if (isDataEncipherment())
            buffer.append ("DataEncipherment ");
        if (isKeyAgreement())
            buffer.append ("KeyAgreement ");
        if (isKeyCertSign())
            buffer.append ("KeyCertSign ");
        if (isCRLSign())
            buffer.append ("CRLSign ");
        if (isEncipherOnly())
            buffer.append ("EncipherOnly ");
        if (isDecipherOnly())
            buffer.append ("DecipherOnly ");
        buffer.append ("(");
        buffer.append (super.toString());
        buffer.append (")");

        return (buffer.toString());
    }
}
