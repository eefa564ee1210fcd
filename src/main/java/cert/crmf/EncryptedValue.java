/*
 * Lays out an encrypted-value sequence of six components: intended algorithm, symmetric algorithm,
 * encrypted symmetric key, key algorithm, value hint and encrypted value. The first five get
 * context-specific tags 0 to 4 with mode 2, the mode CertTemplate uses for its explicitly tagged
 * fields. The getters return the live components.
 */
package cert.crmf;

import app.asn.pki.AlgorithmIdentifier;
import app.asn.pki.CipherParamsSelector;
import app.asn.pki.EcAlgorithmIdentifier;
import app.asn1.Asn1Sequence;
import app.asn1.Choice;
import app.asn1.DataValue;

public class EncryptedValue
	extends Asn1Sequence
{
	public AlgorithmIdentifier intendedAlgField;
	public CipherParamsSelector symmAlgField;
	public Choice encSymmKeyField;
	public EcAlgorithmIdentifier keyAlgField;
	public DataValue valueHintField;
	public Choice encValueField;
	
	public EncryptedValue()
	{
		super();

		intendedAlgField = new AlgorithmIdentifier("intendedAlg");
		intendedAlgField.encodeHeader(128, 0, 2, true);
		addComponent(intendedAlgField);
		symmAlgField = new CipherParamsSelector("symmAlg");
		symmAlgField.encodeHeader(128, 1, 2, true);
		addComponent(symmAlgField);
		encSymmKeyField = new Choice("encSymmKey");
		encSymmKeyField.encodeHeader(128, 2, 2, true);
		addComponent(encSymmKeyField);
		keyAlgField = new EcAlgorithmIdentifier("keyAlg");
		keyAlgField.encodeHeader(128, 3, 2, true);
		addComponent(keyAlgField);
		valueHintField = new DataValue("valueHint");
		valueHintField.encodeHeader(128, 4, 2, true);
		addComponent(valueHintField);
		encValueField = new Choice("encValue");
		// encValue gets no encodeHeader call, unlike the five fields before it, and it is the last
		// component.
		addComponent(encValueField);
	}
	
	public EncryptedValue(String this_identifier)
	{
		this();
		setValueFromString(this_identifier);
	}
	
	//getter methods
	public Choice getEncSymmKey()
	{
		return encSymmKeyField;
	}
	public AlgorithmIdentifier getIntendedAlg()
	{
		return intendedAlgField;
	}
	public Choice getEncValue()
	{
		return encValueField;
	}
	public AlgorithmIdentifier getKeyAlg()
	{
        return keyAlgField;
	}
	public DataValue getValueHint()
	{
		return valueHintField;
	}
	
	public AlgorithmIdentifier getSymmAlg()
	{
		return symmAlgField;
	}
}
