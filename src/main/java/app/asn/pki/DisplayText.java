/*
 * Choice subclass that adds no alternatives of its own; the named constructor only applies
 * setValueFromString(name).
 */
package app.asn.pki;

import app.asn1.Choice;

public class DisplayText extends Choice {
    public DisplayText() {
    }

    public DisplayText(String name) {
        this();

        setValueFromString(name);
    }
}
