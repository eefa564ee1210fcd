/*
 * Decodes an ASN.1 ANY value that may carry an optional NULL. Before the normal decode, if no
 * actual value is set yet, it peeks at one byte. If that byte is the NULL tag 5, it installs an
 * Asn1Null as the actual value.
 */
package app.asn.pki;

import app.asn1.Asn1Any;
import app.asn1.Asn1Exception;
import app.asn1.Asn1InputStream;
import app.asn1.Asn1Null;

public class AnyWithOptionalNull extends Asn1Any
{
    public AnyWithOptionalNull ()
    {
    }

    public AnyWithOptionalNull
        (
        String label
        )
    {
        super (label);
    }

    public void decode (Asn1InputStream in) throws Asn1Exception
    {
        // Inner optional NULL value is not required
        if (getActual() == null)
        {
            if (in.available() > 1)
            {
                int marker = in.getPosition();
                in.mark (marker);

                // Try to read the optional NULL
                if (in.read() == 5)
                    super.setActual (new Asn1Null ("OptionalNull"));
                // Rewinding to the marked position lets super.decode read the peeked byte again,
                // so the peek consumes nothing from the stream.
                in.reset();
            }
        }
        super.decode (in);
    }
}
