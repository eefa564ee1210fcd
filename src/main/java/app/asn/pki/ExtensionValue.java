/*
 * Key-identifier type under another name, with the usual name-setting constructor.
 */
package app.asn.pki;

public class ExtensionValue extends KeyIdentifier {

    public ExtensionValue() {
        super();
    }

    public ExtensionValue(String name) {
        this();
        this.setValueFromString(name);
    }
}
