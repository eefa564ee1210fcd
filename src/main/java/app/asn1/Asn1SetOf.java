/*
 * SET OF container with universal tag 17. encodeValue encodes every component, sorts the encodings
 * into ascending unsigned byte order with sortEncodings, and joins them, the order DER requires
 * for SET OF; isDefault follows the same rule as Asn1Sequence.
 */
package app.asn1;

import java.util.Vector;

public
class Asn1SetOf
        extends Asn1Structured {
    public
    Asn1SetOf() {
        setUniversalTag(17);
    }

    public
    Asn1SetOf(String name) {
        this();
        setValueFromString(name);
    }

    /**
     * Unsigned lexicographic order: when one array is a prefix of the other the shorter sorts
     * first, e.g. {0x02, 0x01} against {0x02, 0x01, 0x05} gives -1; otherwise the first differing
     * byte decides, so 0x81 (129) sorts after 0x7F (127).
     */
    public
    int compareEncodings(byte[] bytes1,
                         byte[] bytes2) {
        int
                i,
                j,
                result,
                min = Math.min(bytes1.length, bytes2.length);
        for (i = 0;
             i < min;
             i++) {
            if (bytes1[i] !=
                    bytes2[i]) {
                break;
            }
        }
        if (i == min) {
            return bytes1.length - bytes2.length;
        } else {
            result = (bytes1[i] < 0) ? (bytes1[i] + 256) : bytes1[i];
            j = (bytes2[i] < 0) ? (bytes2[i] + 256) : bytes2[i];
            return result - j;
        }
    }

    /**
     * Selection sort that empties the given vector into a new one; the strict comparison keeps
     * equal encodings in their original order.
     */
    public
    Vector sortEncodings(Vector v) {
        Vector
                temp = new Vector(v.size());
        int
                i,
                lowestPos;
        while (!v.isEmpty()) {
            lowestPos = 0;
            for (i = 1;
                 i < v.size();
                 i++) {
                if (compareEncodings((byte[]) v.elementAt(i),
                        (byte[]) v.elementAt(lowestPos)) < 0) {
                    lowestPos = i;
                }
            }
            temp.addElement(v.elementAt(lowestPos));
            v.removeElementAt(lowestPos);
        }
        return temp;
    }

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
        return Asn1SetOf.class;
    }

    @Override
    public
    byte[] encodeValue()
            throws Asn1EncodeException {
        return concatenateContents(sortEncodings(encodeComponents()));
    }

    @Override
    public
    boolean allowsOmittedDefaults() {
        return false;
    }
}
