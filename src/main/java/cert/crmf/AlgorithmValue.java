/*
 * Builds a two-part ASN.1 sequence: an algorithm identifier whose parameters are preset to a
 * PbmParameter, followed by an untyped choice that holds the value.
 */
package cert.crmf;

import app.asn1.Asn1Sequence;
import app.asn1.Choice;

public class AlgorithmValue
	extends Asn1Sequence
{
	public PbmWrapper algIdComponent;
	public Choice valueComponent;



	public AlgorithmValue()
	{
		super();

		algIdComponent = new PbmWrapper("algId");
		addComponent(algIdComponent);
		valueComponent = new Choice("value");

		addComponent(valueComponent);
	}

	public AlgorithmValue(String this_identifier)
	{
		this();
		setValueFromString(this_identifier);
	}
}
