/*
 * GeneralizedTime value with universal tag 24 that gives its TimeHolder base two patterns, one
 * precise to the minute and one to the second.
 */
package app.asn1;

import java.text.SimpleDateFormat;

public
class Asn1GeneralizedTime
        extends TimeHolder {
    public
    Asn1GeneralizedTime() {
        setUniversalTag(24);
        shortFormat =
                new SimpleDateFormat
                        ("yyyyMMddHHmm");
        longFormat
                =
                new SimpleDateFormat
                        ("yyyyMMddHHmmss");
    }

    public
    Asn1GeneralizedTime(String name) {
        this();
        setValueFromString(name);
    }
}
