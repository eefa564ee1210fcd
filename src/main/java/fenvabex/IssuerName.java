/*
 * A DataValue subclass whose named constructor passes the name to setValueFromString.
 */
package fenvabex;

public class IssuerName extends app.asn1.DataValue {
    public IssuerName() {}

    public IssuerName(String name) {
        this();

        this.setValueFromString(name);
    }
}
