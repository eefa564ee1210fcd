/*
 * Callback that notifyListeners runs on each registered visitor after decoding.
 */
package app.asn1;

public
interface Asn1Visitor {
    void visit(Asn1Element element)
            throws Asn1Exception;
}
