/*
 * Builds a sequence of two Asn1Any components. Each is tagged through setTag(0x80, n, 2, true),
 * with n of 0 for firstElement and 1 for secondElement. firstElement is registered first, even
 * though the fields are declared in the opposite order.
 */
package app.asn.pki;

import app.asn1.Asn1Any;
import app.asn1.Asn1Sequence;

public class TaggedElementPair extends Asn1Sequence {
    public Asn1Any secondElement;
    public Asn1Any firstElement;

    public TaggedElementPair() {
        firstElement = new Asn1Any();
        firstElement.setTag(0x80, 0, 2, true);
        addComponent(firstElement);
        secondElement = new Asn1Any();
        secondElement.setTag(0x80, 1, 2, true);
        addComponent(secondElement);
    }
    public TaggedElementPair(String xname) {
        this();
        setName(xname);
    }

    public Asn1Any getSecondElement() {
        return secondElement;
    }

    public Asn1Any getFirstElement() {
        return firstElement;
    }
}
