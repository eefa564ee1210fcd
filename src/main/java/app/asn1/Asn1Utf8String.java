/*
 * String type that accepts every Java string as valid and reports UTF8 as the encoding name to its
 * Asn1String base.
 */
package app.asn1;

public
class Asn1Utf8String
        extends Asn1String {
    public
    Asn1Utf8String() {
        setUniversalTag(22);
    }

    public
    Asn1Utf8String(String s) {
        this();
        setValueFromString(s);
    }

    @Override
    public
    boolean isValidString(String string) {
        return true;
    }

    @Override
    public
    String getEncodingName() {
        return "UTF8";
    }
}
