package app.asn.pki;

import app.asn1.Asn1Sequence;

public class TaggedElementPair extends Asn1Sequence {
    public TaggedElement secondElement;
    public TaggedElement firstElement;

    public TaggedElementPair() {
        firstElement = new TaggedElement();
        // The two components differ only in the second setTag argument, 0 here and 1 below.
        firstElement.setTag(0x80, 0, 2, true);
        // Component order follows the addComponent calls, so firstElement comes before
        // secondElement despite the field order above.
        addComponent(firstElement);
        secondElement = new TaggedElement();
        secondElement.setTag(0x80, 1, 2, true);
        addComponent(secondElement);
    }
    public TaggedElementPair(String xname) {
        this();
        setName(xname);
    }

    public TaggedElement getSecondElement() {
        return secondElement;
    }

    public TaggedElement getFirstElement() {
        return firstElement;
    }
}
