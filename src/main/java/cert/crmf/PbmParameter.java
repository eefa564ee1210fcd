/*
 * Declares a four-part sequence, added in this order: a data value, a one-way digest algorithm id,
 * an integer iteration count and a MAC digest algorithm id. PbmWrapper installs a fresh instance
 * as the parameters of its algorithm identifier.
 */
package cert.crmf;

import app.asn1.Asn1Integer;
import app.asn1.Asn1Sequence;
import app.asn1.DataValue;
import pkcs.structures.DigestAlgorithmId;

public class PbmParameter
	extends Asn1Sequence
{
	public DataValue algIdField;
	public DigestAlgorithmId mOwfField;
	public Asn1Integer mIterationCountField;
	public DigestAlgorithmId mMacField;



	public PbmParameter()
	{
		super();

		algIdField = new DataValue("algId");
		addComponent(algIdField);
		mOwfField = new DigestAlgorithmId("mOwf");
		addComponent(mOwfField);
		mIterationCountField = new Asn1Integer("mIterationCount");
		addComponent(mIterationCountField);
		mMacField = new DigestAlgorithmId("mMac");
		addComponent(mMacField);
	}

	public PbmParameter(String this_identifier)
	{
		this();
		setValueFromString(this_identifier);
	}
}
