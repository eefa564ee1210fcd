/*
 * SEQUENCE container with universal tag 16 that joins its component encodings in the order
 * encodeComponents returns them.
 */
package app.asn1;

/**
 * Sequence asn1.
 */
public
class Asn1Sequence
        extends Asn1Structured {
    public
    Asn1Sequence() {
        setUniversalTag(16);
    }

    public
    Asn1Sequence(String name) {
        this();
        setValueFromString(name);
    }

    /**
     * Default only when there are components and every one is default; a sequence without
     * components is never default.
     */
    @Override
    public
    boolean isDefault() {
        int i;
        if (hasComponents()) {
            for (i = 0;
                 i < getComponentCount();
                 i++) {
                if (!getComponent(i).isDefault()) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public
    Class getValueClass() {
        return Asn1Sequence.class;
    }

    @Override
    public
    byte[] encodeValue()
            throws Asn1EncodeException {
        return concatenateContents(encodeComponents());
    }

    @Override
    public
    boolean allowsOmittedDefaults() {
        return false;
    }
}
