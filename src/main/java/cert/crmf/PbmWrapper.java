/*
 * An algorithm identifier whose constructors preset its parameters to a fresh PbmParameter.
 */
package cert.crmf;

import app.asn.pki.AlgorithmIdentifier;

public class PbmWrapper
	extends AlgorithmIdentifier
{
	public PbmWrapper()
	{
		super();
		super.getParameters().setActual2(new PbmParameter());
	}
	public PbmWrapper(String this_identifier)
	{
		this();
		setValueFromString(this_identifier);
	}
}
