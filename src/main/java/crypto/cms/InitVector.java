package crypto.cms;

import app.asn1.DataValue;

/**
 * A DataValue type holding an initialization vector.
 */
public class InitVector extends DataValue {

	public InitVector() { }

	/**
	 * The default constructor runs before the string is parsed.
	 */
	public InitVector(String str) {
		this();
		setValueFromString(str);
	}
}
