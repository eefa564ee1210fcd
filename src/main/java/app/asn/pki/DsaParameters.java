/*
 * DSA domain parameters as a sequence of three integers added in the order p, q, g, which fixes
 * their encoding order. The getters return the live component nodes.
 */
package app.asn.pki;

import app.asn1.Asn1Integer;
import app.asn1.Asn1Sequence;

public class DsaParameters extends Asn1Sequence{
    public Asn1Integer prime;
    public Asn1Integer subprime;
    public Asn1Integer base;
    public DsaParameters() {
        super();
        this.addComponent(this.prime = new Asn1Integer("p"));
        this.addComponent(this.subprime = new Asn1Integer("q"));
        this.addComponent(this.base = new Asn1Integer("g"));
    }
    
    public DsaParameters(String name) {
        this();
        this.setValueFromString(name);
    }

    public Asn1Integer getBase() {
        return this.base;
    }

    public Asn1Integer getSubprime() {
        return this.subprime;
    }

    public Asn1Integer getPrime() {
        return this.prime;
    }
}
