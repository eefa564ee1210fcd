/*
 * Models one service and identity pair with optional auth data. RoleAttributeList builds these
 * pairs and reads back service and identity as GeneralName pairs.
 */
package message.request;

import app.asn.pki.GeneralName;
import app.asn1.Asn1Sequence;
import app.asn1.DataValue;

/**
 * <pre>
 * ServiceAuthInfo ::= SEQUENCE
 * {
 * service		GeneralName,
 * identity		GeneralName,
 * authInfo		DataValue optional
 * }
 * </pre>
 */
public class ServiceAuthInfo extends Asn1Sequence
{
	public GeneralName service;
	public GeneralName identity;
	public DataValue authInfo;

	public ServiceAuthInfo() {
		super();
		addComponent(service = new GeneralName("service"));
		// The component is named "ident", while its field and getter use identity.
		addComponent(identity = new GeneralName("ident"));
		authInfo = new DataValue("authInfo");
		// PublicationInfo makes the same call on its optional controls field.
		// addServiceIdentitiesAuth copies into this field only for non-null entries.
		authInfo.setValueFromBoolean(true);
		addComponent(authInfo);
	}

	public ServiceAuthInfo(String baseString) {
		this();
		this.setValueFromString(baseString);
	}

	public DataValue getAuthInfo() {
		return authInfo;
	}

	public GeneralName getService() {
		return service;
	}

	public GeneralName getIdentity() {
		return identity;
	}
}
