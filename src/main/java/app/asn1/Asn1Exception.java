/*
 * Raised for decoding problems such as a wrong tag, unread or overread content, or malformed bytes
 * wrapped from runtime errors.
 */
package app.asn1;

import app.crypto.cert.NestedException;

public
class Asn1Exception
        extends NestedException {
    public
    Asn1Exception() {
        super();
    }

    public
    Asn1Exception(String s) {
        super(s);
    }

    public
    Asn1Exception(String s, Throwable t) {
        super(s, t);
    }

    public
    Asn1Exception(Throwable t) {
        super(t);
    }
}
