/*
 * RSA private key as a sequence of a version and eight integers, in the PKCS #1 order fixed by the
 * order of the constructor's addComponent calls.
 */
package app.asn.pki;

import app.asn1.Asn1Integer;
import app.asn1.Asn1Sequence;

public class RsaPrivateKey extends Asn1Sequence{
    public CertVersion version;
    public Asn1Integer modulus;
    public Asn1Integer publicExponent;
    public Asn1Integer privateExponent;
    public Asn1Integer prime1;
    public Asn1Integer prime2;
    public Asn1Integer exponent1;
    public Asn1Integer exponent2;
    public Asn1Integer coefficient;
    
    public RsaPrivateKey() {
        super();
        // The version field reuses CertVersion rather than a plain Asn1Integer.
        this.addComponent(this.version = new CertVersion("version"));
        this.addComponent(this.modulus = new Asn1Integer("modulus"));
        this.addComponent(this.publicExponent = new Asn1Integer("publicExponent"));
        this.addComponent(this.privateExponent = new Asn1Integer("privateExponent"));
        this.addComponent(this.prime1 = new Asn1Integer("prime1"));
        this.addComponent(this.prime2 = new Asn1Integer("prime2"));
        // In PKCS #1, exponent1, exponent2 and coefficient are d mod (p-1), d mod (q-1) and q^-1
        // mod p. This class only holds them and never computes them.
        this.addComponent(this.exponent1 = new Asn1Integer("exponent1"));
        this.addComponent(this.exponent2 = new Asn1Integer("exponent2"));
        this.addComponent(this.coefficient = new Asn1Integer("coefficient"));
    }
    
    public RsaPrivateKey(String name) {
        this();
        this.setValueFromString(name);
    }

    /**
     * Getters return the component nodes themselves, so changing one changes what the key encodes.
     */
    public Asn1Integer getCoefficient() {
        return this.coefficient;
    }

    public Asn1Integer getExponent2() {
        return this.exponent2;
    }

    public Asn1Integer getExponent1() {
        return this.exponent1;
    }

    public Asn1Integer getModulus() {
        return this.modulus;
    }

    public Asn1Integer getPrime2() {
        return this.prime2;
    }

    public Asn1Integer getPrime1() {
        return this.prime1;
    }

    public Asn1Integer getPrivateExponent() {
        return this.privateExponent;
    }

    public Asn1Integer getPublicExponent() {
        return this.publicExponent;
    }

    public CertVersion getVersion() {
        return this.version;
    }
}
