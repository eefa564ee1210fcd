/*
 * Subclass of X500Name whose string constructor passes the value to setName.
 */
package app.asn.pki;

public class SimpleStringWrapper extends X500Name {
    public SimpleStringWrapper() {
    }

    public SimpleStringWrapper(String value) {
        this();
        setName(value);
    }
}
