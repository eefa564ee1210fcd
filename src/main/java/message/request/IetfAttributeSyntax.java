package message.request;

import app.asn.pki.GeneralNames;
import app.asn1.Asn1Sequence;

/**
 * <pre>
 * IetfAttrSyntax ::= SEQUENCE {
 * policyAuthority [0] GeneralNames OPTIONAL,
 * values SEQUENCE OF CHOICE {
 * octets OCTET STRING,
 * oid OBJECT IDENTIFIER,
 * string UTF8String
 * }
 * }
 * </pre>
 */
public class IetfAttributeSyntax extends Asn1Sequence
{
	public GeneralNames policyAuthority;
	public ValueSequence values;
	public IetfAttributeSyntax() {
		super();
		// This header matches the [0] tag of the optional policyAuthority; RoleSyntax makes the
		// same call with 1 for its [1] field. values needs at least one element.
		policyAuthority = new GeneralNames("policyAuthority");
		policyAuthority.encodeHeader(128, 0, 2, true);
		addComponent(policyAuthority);
		addComponent(values = new ValueSequence("values"));
	}
	public IetfAttributeSyntax(String baseString) {
		this();
		this.setValueFromString(baseString);
	}
	public GeneralNames getPolicyAuthority() {
		return policyAuthority;
	}
	public ValueSequence getValues() {
		return values;
	}
}
