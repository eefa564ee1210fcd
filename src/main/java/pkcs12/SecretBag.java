package pkcs12;

import app.asn1.Asn1Any;
import app.asn1.Asn1Sequence;
import app.asn1.ObjectIdentifier;

/**
 * PKCS#12 SecretBag.
 * <pre>
 * SecretBag ::= SEQUENCE {
 *                secretTypeId OBJECT IDENTIFIER, 
 *                secretValue [0] EXPLICIT ANY DEFINED BY
 *                                secretTypeId 
 *                 }
 * </pre>
 * 
 */
public class SecretBag extends Asn1Sequence {
	public ObjectIdentifier secretTypeId;
	
	public Asn1Any secretValue;
	
	public SecretBag() {
		super();
		secretTypeId = new ObjectIdentifier("secretTypeId");
		addComponent(secretTypeId);

		secretValue = new Asn1Any("secretValue");
		// secretValue [0] EXPLICIT
		secretValue.encodeHeader(128, 0, 2, false);
		addComponent(secretValue);
	}
	
	public SecretBag(String debugName) {
		this();
		setValueFromString(debugName);
	}	
	
	/**
	 * @return the secretTypeId
	 */
	public ObjectIdentifier getSecretTypeId() {
		return secretTypeId;
	}
	
	/**
	 * @return the secretValue
	 */
	public Asn1Any getSecretValue() {
		return secretValue;
	}
}
