/*
 * An ASN.1 INTEGER for the attribute certificate version, created empty or parsed from a symbolic
 * string.
 */
package app.asn.pki;

import app.asn1.Asn1Integer;
import java.math.BigInteger;

/**
 * <pre>
v1(0), v2(1), v3(2) 
</pre>
 */
public class AttCertVersion extends Asn1Integer {
	public static final BigInteger V1 = new BigInteger("0");
	public static final BigInteger V2 = new BigInteger("1");
	public static final BigInteger V3 = new BigInteger("2");

	public AttCertVersion() {
	}

	public AttCertVersion(String symbolicString) {
		this();
		this.setValueFromString(symbolicString);
	}
	
	@Override
	public String toString() {
		// Values 0, 1 and 2 print as v1, v2 and v3, so a stored 1 prints "v2"; any other value
		// falls back to the superclass text.
		if (V1.equals(getValue())) 
			return "v1";
		else if (V2.equals(getValue())) 
			return "v2";
		else if (V3.equals(getValue())) 
			return "v3";
		else
			return super.toString();
	}
}
