/*
 * A two-field ASN.1 sequence of unnamed SimpleStringNode values, created empty or parsed from a
 * symbolic string; the getters return the live components.
 */
package app.asn.pki;

import app.asn1.Asn1Sequence;

/**
 * A sequence of two string values.
 */
public class KeyPair2 extends Asn1Sequence {
	public SimpleStringNode first;

	public SimpleStringNode second;

	public KeyPair2() {
		// The order of addComponent makes first precede second in the sequence.
		this.addComponent(this.first = new SimpleStringNode());
		this.addComponent(this.second = new SimpleStringNode());
	}

	public KeyPair2(String symbolicString) {
		this();
		this.setValueFromString(symbolicString);
	}
	
	public SimpleStringNode getFirst() {
		return first;
	}
	
	public SimpleStringNode getSecond() {
		return second;
	}
}
