package crypto.cms;

import app.asn1.Asn1Integer;
import app.asn1.Asn1Sequence;
import app.asn1.DataValue;

/**
 * <pre>
 *  RC2CBCParameter ::= SEQUENCE {
 *    rc2ParameterVersion    INTEGER,
 *    iv                     OCTET STRING }
 * </pre>
 */
public class Rc2CbcParameters extends Asn1Sequence {

	public Asn1Integer version;
	public DataValue iv;

	public Rc2CbcParameters() {
		// Components are added in SEQUENCE order, version before iv, so reordering these calls
		// changes the encoding.
		addComponent(version = new Asn1Integer("rc2ParameterVersion"));
		addComponent(iv = new DataValue("iv"));
	}

	/**
	 * Initialize a component of the type from a string representation
	 * @param s string representation
	 */
	public Rc2CbcParameters(String s) {
		// this() runs first so both components exist before the string is parsed into them.
		this();
		setValueFromString(s);
	}

	public DataValue getIv() { return iv; }

	public Asn1Integer getVersion() { return version; }

}
