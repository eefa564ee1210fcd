/*
 * Signals a failure while encoding an ASN.1 value; unlike Asn1Exception, the cause-only
 * constructor passes a null message with the cause.
 */
package app.asn1;

import app.crypto.cert.NestedException;

public
class Asn1EncodeException
        extends NestedException {
    public
    Asn1EncodeException() {
        super();
    }

    public
    Asn1EncodeException(String s) {
        super(s);
    }

    public
    Asn1EncodeException(String s, Throwable t) {
        super(s, t);
    }

    public
    Asn1EncodeException(Throwable t) {
        this(null, t);
    }
}
