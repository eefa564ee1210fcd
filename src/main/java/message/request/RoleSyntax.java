/*
 * Models RoleSyntax as optional authority names followed by a required roleName.
 * RoleAttributeList.toRoleValue fills roleName through its URI alternative, and getRoleNames reads
 * it back from there.
 */
package message.request;

import app.asn.pki.GeneralName;
import app.asn.pki.GeneralNames;
import app.asn1.Asn1Sequence;

/**
 * <pre>
 * RoleSyntax ::= SEQUENCE {
 * roleAuthority [0] GeneralNames OPTIONAL  颁发机构Dn
 * roleName [1] GeneralName  角色Dn
 * }
 * </pre>
 */
public class RoleSyntax extends Asn1Sequence {
	public GeneralNames roleAuthority;
	public GeneralName roleName;

	public RoleSyntax() {
		super();
		roleAuthority = new GeneralNames("roleAuthority");
		// The tag numbers 0 here and 1 for roleName match [0] and [1] in the schema. The last
		// argument is true for the optional roleAuthority and false for the required roleName.
		roleAuthority.encodeHeader(128, 0, 2, true);
		addComponent(roleAuthority);
		roleName = new GeneralName("roleName");
		roleName.encodeHeader(128, 1, 2, false);
		addComponent(roleName);
	}

	public RoleSyntax(String baseString) {
		this();
		this.setValueFromString(baseString);
	}

	public GeneralNames getRoleAuthority() {
		return roleAuthority;
	}

	public GeneralName getRoleName() {
		return roleName;
	}
}
