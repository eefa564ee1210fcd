/*
 * Subclass of ObjectIdentifier that adds only constructors, the second passing its string to
 * setValueFromString.
 */
package app.asn.pki;

import app.asn1.ObjectIdentifier;

public class StringValue extends ObjectIdentifier
{
    public StringValue ()
    {
    }

    public StringValue (String value)
    {
        this();
        setValueFromString (value);
    }
}
