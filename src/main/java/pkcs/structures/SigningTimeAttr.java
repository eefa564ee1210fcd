/*
 * Time choice for the signing-time attribute; the no-argument constructor passes SigningTime to
 * the super constructor.
 */
package pkcs.structures;

import app.asn.pki.TimeChoice;

public class SigningTimeAttr extends TimeChoice {
    public SigningTimeAttr() {
        this("SigningTime");
    }

    public SigningTimeAttr(String name) {
        super(name);
    }
}
