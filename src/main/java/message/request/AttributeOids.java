/*
 * Gathers the object identifiers that the request attribute builders use, all taken from
 * OidConstants under new names. RoleAttributeList compares attribute types against ATTR_ROLE,
 * ATTR_GROUP_NAMES, ATTR_CHARGING_IDENTITY, ATTR_SERVICE_IDENTITY and ATTR_AUTH_INFO.
 */
package message.request;

import app.asn.pki.OidConstants;
import app.asn1.ObjectIdentifier;

public class AttributeOids {

	public final static ObjectIdentifier ATTR_TARGET_INFO = OidConstants.attributeCertAttributes;

	public final static ObjectIdentifier ATTR_AUTH_INFO = OidConstants.authenticationInfoAttr;

	public final static ObjectIdentifier ATTR_SERVICE_IDENTITY = OidConstants.accessIdentityAttr;

	public final static ObjectIdentifier ATTR_CHARGING_IDENTITY = OidConstants.chargingIdentityAttr;

	public final static ObjectIdentifier ATTR_GROUP_NAMES = OidConstants.groupAttr;

	public final static ObjectIdentifier ATTR_ROLE = OidConstants.roleAttr;

	public final static ObjectIdentifier ATTR_TARGET_NAME = OidConstants.clearanceAttr;

	public final static ObjectIdentifier ATTR_PUBLICATION = OidConstants.encAttrsAttr;

	/**
	 * The body is empty, so a call only makes Java initialize this class, which assigns the
	 * constants above if they are not assigned yet.
	 */
	static public void initialize()
	{
		//static initialize of members
	}

}
