/*
 * Builds and reads a list of request attributes, where each InfoValueSet pairs a type OID from
 * AttributeOids with a list of values. Role names are added to an existing role attribute when one
 * is present. Groups, charging identities, service identities and service auth entries each append
 * a new attribute. The getters scan the list and compare each attribute's type against the OID
 * they want. normalizeAttributes merges scattered role attributes into one, and all other
 * attributes keep their order.
 */
package message.request;

import app.asn.pki.GeneralName;
import app.asn1.Asn1Element;
import app.asn1.Asn1Utf8String;
import app.asn1.DataValue;
import app.asn1.SequenceOf;

import java.util.ArrayList;

/**
 * <pre>
 * 扩展属性模块，用于定义角色属性等请求者的请求扩展属性
 * Attributes ::= SEQUENCE SIZE (1..MAX) OF Attribute
 *
 * Attribute ::= SEQUENCE {
 * 属性的类型
 *   type AttributeType,
 * 属性的值
 *   values SET OF AttributeValue
 *   -- AT LEAST ONE VALUE IS REQUIRED
 * }
 *
 * AttributeType ::= OBJECT IDENTIFIER
 *
 * AttributeValue ::= ANY
 *
 * InfoRequestAttributes ::= Attributes
 * InfoTypeAndValue ::= Attribute
 * InfoType ::= AttributeType
 * InfoValue ::= AttributeValue
 * </pre>
 */
public class RoleAttributeList extends SequenceOf {

	public RoleAttributeList() {
		super();
		// Every getComponent result in this class is cast to InfoValueSet, and those casts depend
		// on this element class.
		setComponentClass(InfoValueSet.class);
	}

	public RoleAttributeList(String baseString) {
		this();
		this.setValueFromString(baseString);
	}

	public void addRole(Asn1Utf8String roleName) {
		addRoles(new Asn1Utf8String[] { roleName });
	}

	public void addRoleName(String roleName) {
		Asn1Utf8String role = new Asn1Utf8String();
		// The cast to Object selects the setValue2 overload that takes an Object.
		role.setValue2((Object) roleName);
		addRole(role);
	}

	/**
	 * A null or empty array throws. Otherwise each string becomes its own UTF8 element, so
	 * {"a","b"} passes two elements to addRoles in a single call.
	 */
	public void addRoleNames(String[] strRoleNames) {
		if (strRoleNames == null || strRoleNames.length < 1)
			throw new RuntimeException("strRoleNames's value must existed!");

		Asn1Utf8String roleNames[] = new Asn1Utf8String[strRoleNames.length];
		for (int i = 0; i < strRoleNames.length; i++) {
			roleNames[i] = new Asn1Utf8String();
			roleNames[i].setValue2((Object) strRoleNames[i]);
		}
		addRoles(roleNames);
	}

	/**
	 * A null or empty array throws. The loop does not stop at the first match, so every attribute
	 * typed ATTR_ROLE gets its own copy of all the given roles. A new role attribute is created
	 * only when no such attribute exists.
	 */
	public void addRoles(Asn1Utf8String[] roleNames) {
		if (roleNames == null || roleNames.length < 1)
			throw new RuntimeException("RoleNames's value must existed!");

		boolean added = false;
		for (int i = 0; i < this.getComponentCount(); i++) {
			InfoValueSet iv = (InfoValueSet) this.getComponent(i);
			if (iv.getType().equals(AttributeOids.ATTR_ROLE)) {
				// already exist, add it directly.
				for (int j = 0; j < roleNames.length; j++) {
					// Each name is wrapped through toRoleValue as a RoleSyntax inside an
					// AttributeValue choice.
					InfoTypeChoice elem = toRoleValue(roleNames[j]);
					iv.getValues().addTypedComponent(elem, InfoTypeChoice.class);
				}
				added = true;
			}
		}
		if (!added) {
			InfoValueSet iv = new InfoValueSet("Attribute");
			// Copies the role OID into the new attribute's own type element. The shared constant
			// itself is not added as a component.
			iv.getType().copyFrom((Asn1Element) AttributeOids.ATTR_ROLE);
			for (int j = 0; j < roleNames.length; j++) {
				InfoTypeChoice elem = toRoleValue(roleNames[j]);
				iv.getValues().addTypedComponent(elem, InfoTypeChoice.class);
			}
			this.addTypedComponent(iv, InfoValueSet.class);
		}
	}

	public void addGroup(String groupName) {
		addGroups(new String[] { groupName });
	}

	/**
	 * A null or empty array throws. Unlike addRoles, every call appends a new group attribute. Two
	 * calls therefore leave two group attributes, and getGroups returns only the names from the
	 * later one.
	 */
	public void addGroups(String[] groupNames) {
		if (groupNames == null || groupNames.length < 1)
			throw new RuntimeException("Group's value must existed!");

		InfoValueSet iv = new InfoValueSet("Attribute");
		iv.getType().copyFrom((Asn1Element) AttributeOids.ATTR_GROUP_NAMES);

		// All group names go into a single IetfAttributeSyntax, so the attribute ends up with
		// exactly one value, and getGroups reads that value at index 0.
		IetfAttributeSyntax ias = new IetfAttributeSyntax("IetfAttrSyntax");
		if (groupNames.length < 1)
			throw new RuntimeException("ChargingIdentity's value must existed!");

		for (int i = 0; i < groupNames.length; i++) {
			ValueChoice elem = new ValueChoice();
			// The string alternative is selected before it is filled, so the choice holds the name
			// as text.
			elem.setSelected(elem.getString());
			elem.getString().setValue2((Object) groupNames[i]);
			ias.getValues().addComponent(elem);
		}

		InfoTypeChoice iavc = new InfoTypeChoice("AttributeValue");// ANY
		iavc.setActual2(ias);
		iv.getValues().addTypedComponent(iavc, InfoTypeChoice.class);

		this.addTypedComponent(iv, InfoValueSet.class);
	}

	public void clearGroups() {
		for (int i = 0; i < this.getComponentCount(); i++) {
			InfoValueSet iv = (InfoValueSet) this.getComponent(i);
			if (iv.getType().equals(AttributeOids.ATTR_GROUP_NAMES)) {
				// Only the contents of each group attribute are cleared, and the attribute entries
				// stay in this list.
				iv.clearComponents();
			}
		}
	}

	public void addChargingIdentity(String identity) {
		addChargingIdentities(new String[] { identity });
	}

	/**
	 * The input is checked after the attribute and syntax objects are built but before anything is
	 * added, so a null or empty array throws and leaves the list unchanged.
	 */
	public void addChargingIdentities(String[] identity) {
		InfoValueSet iv = new InfoValueSet("Attribute");
		iv.getType().copyFrom((Asn1Element) AttributeOids.ATTR_CHARGING_IDENTITY);

		IetfAttributeSyntax ias = new IetfAttributeSyntax("IetfAttrSyntax");
		if (identity == null || identity.length < 1)
			throw new RuntimeException("ChargingIdentity's value must existed!");

		for (int i = 0; i < identity.length; i++) {
			ValueChoice elem = new ValueChoice();
			elem.setSelected(elem.getString());
			elem.getString().setValue2((Object) identity[i]);
			ias.getValues().addComponent(elem);
		}

		InfoTypeChoice iavc = new InfoTypeChoice("AttributeValue");// ANY
		iavc.setActual2(ias);
		iv.getValues().addTypedComponent(iavc, InfoTypeChoice.class);

		this.addTypedComponent(iv, InfoValueSet.class);
	}

	/**
	 * Both names become directory names, each holding the given string as a UTF8String attribute.
	 * The pair is then stored as a service identity.
	 */
	public void addNamedServiceIdentity(String serviceName, String identityName) {
		GeneralName service = new GeneralName("serviceDn");
		service.setSelected(service.getDirectoryName());
		service.getDirectoryName().addAttribute(serviceName, "UTF8String");

		GeneralName identity = new GeneralName("identityDn");
		identity.setSelected(identity.getDirectoryName());
		identity.getDirectoryName().addAttribute(identityName, "UTF8String");

		addServiceIdentity(service, identity);
	}

	/**
	 * The service side is fixed to "CN=AllService", and only the identity DN comes from the
	 * argument.
	 */
	public void addIdentity(String identity) {
		GeneralName service = new GeneralName("serviceDn");
		service.setSelected(service.getDirectoryName());
		service.getDirectoryName().setDnString("CN=AllService");

		GeneralName id = new GeneralName("identityDn");
		id.setSelected(id.getDirectoryName());
		id.getDirectoryName().addAttribute(identity, "UTF8String");

		addServiceIdentity(service, id);
	}

	/**
	 * Same as addIdentity, except that the identity DN attribute is built from an explicit type
	 * and value.
	 */
	public void addServiceIdentityDn(String attrType, String attrValue) {
		GeneralName service = new GeneralName("serviceDn");
		service.setSelected(service.getDirectoryName());
		service.getDirectoryName().setDnString("CN=AllService");

		GeneralName identity = new GeneralName("identityDn");
		identity.setSelected(identity.getDirectoryName());
		identity.getDirectoryName().addAttribute(attrType, attrValue, "UTF8String");

		addServiceIdentity(service, identity);
	}

	public void addServiceIdentity(GeneralName service, GeneralName identity) {
		addServiceIdentities(new GeneralName[] { service }, new GeneralName[] { identity });
	}

	/**
	 * A null or zero-length authInfo becomes a null entry, and addServiceIdentitiesAuth skips null
	 * entries when it copies. The pair is stored under ATTR_AUTH_INFO, not ATTR_SERVICE_IDENTITY.
	 */
	public void addServiceIdentityAuth(GeneralName service, GeneralName identity, byte[] authInfo) {
		DataValue auth = null;
		if (authInfo != null && authInfo.length > 0) {
			auth = new DataValue();
			auth.setValue2((Object) authInfo);
		}
		addServiceIdentitiesAuth(new GeneralName[] { service }, new GeneralName[] { identity }, new DataValue[] { auth });
	}

	/**
	 * Entries are paired by index, and the arrays must have the same non-zero length. For example,
	 * two services and two identities make one attribute with two ServiceAuthInfo values, while
	 * two services and one identity throw.
	 */
	public void addServiceIdentities(GeneralName[] service, GeneralName[] identity) {
		InfoValueSet iv = new InfoValueSet("Attribute");
		iv.getType().copyFrom((Asn1Element) AttributeOids.ATTR_SERVICE_IDENTITY);

		if (service == null || service.length < 1)
			throw new RuntimeException("serviceDns's value must existed!");
		if (identity == null || identity.length < 1)
			throw new RuntimeException("identityDns's value must existed!");
		if (service.length != identity.length)
			throw new RuntimeException("serviceDns's length must equals identityDns'slength!");

		for (int i = 0; i < service.length; i++) {
			// Each pair is wrapped in an AttributeValue choice, and getServiceIdentities unwraps
			// it again when reading.
			ServiceAuthInfo sai = new ServiceAuthInfo("SvceAuthInfo");
			sai.getService().copyFrom(service[i]);
			sai.getIdentity().copyFrom(identity[i]);

			InfoTypeChoice iavc = new InfoTypeChoice("AttributeValue");// ANY
			iavc.setActual2(sai);
			iv.getValues().addTypedComponent(iavc, InfoTypeChoice.class);
		}
		this.addTypedComponent(iv, InfoValueSet.class);
	}

	/**
	 * These entries go under ATTR_AUTH_INFO, so getServiceIdentities and getIdentityAttribute,
	 * which look only for ATTR_SERVICE_IDENTITY, never return them.
	 */
	public void addServiceIdentitiesAuth(GeneralName[] service, GeneralName[] identity, DataValue[] authInfo) {
		InfoValueSet iv = new InfoValueSet("Attribute");
		iv.getType().copyFrom((Asn1Element) AttributeOids.ATTR_AUTH_INFO);

		if (service == null || service.length < 1)
			throw new RuntimeException("serviceDns's value must existed!");
		if (identity == null || identity.length < 1)
			throw new RuntimeException("identityDns's value must existed!");
		if (authInfo == null || authInfo.length < 1)
			throw new RuntimeException("authinfos's value must existed!");
		if (service.length != identity.length)
			throw new RuntimeException("serviceDns's length must equals identityDns'slength!");
		if (service.length != authInfo.length)
			throw new RuntimeException("serviceDns's length must equals authinfos'slength!");

		for (int i = 0; i < service.length; i++) {
			ServiceAuthInfo sai = new ServiceAuthInfo("SvceAuthInfo");
			sai.getService().copyFrom(service[i]);
			sai.getIdentity().copyFrom(identity[i]);
			// A null auth entry leaves authInfo in the state the ServiceAuthInfo constructor gave
			// it.
			if (authInfo[i] != null)
				sai.getAuthInfo().copyFrom(authInfo[i]);

			InfoTypeChoice iavc = new InfoTypeChoice("AttributeValue");// ANY
			iavc.setActual2(sai);
			iv.getValues().addTypedComponent(iavc, InfoTypeChoice.class);
		}
		this.addTypedComponent(iv, InfoValueSet.class);
	}

	/**
	 * This merges every role attribute into the first one and keeps all others in their original
	 * order. The copy is needed because this list is cleared before the loop reads the components
	 * back.
	 */
	public void normalizeAttributes() {
		RoleAttributeList cloned = new RoleAttributeList();
		cloned.copyFrom(this);

		// remove all same attributes
		this.clearComponents();

		// re-add every attribute of the copy, merging later role attributes into the first one
		InfoValueSet roles = null;
		for (int i = 0; i < cloned.getComponentCount(); i++) {
			InfoValueSet iv = (InfoValueSet) cloned.getComponent(i);
			// Once a first role attribute has been added, the values of any later role attribute
			// go into it. For example, [role(a), group, role(b)] becomes [role(a,b), group].
			if (iv.getType().equals(AttributeOids.ATTR_ROLE) && roles != null) {
				for (int j = 0; j < iv.getValues().getComponentCount(); j++)
					roles.getValues().addComponent(iv.getValues().getComponent(j));
			} else {
				this.addTypedComponent(iv, InfoValueSet.class);
				// roles is read back as the last component of this list, so later merges reach the
				// element this list actually holds, whether or not addTypedComponent stored iv
				// itself.
				if (iv.getType().equals(AttributeOids.ATTR_ROLE))
					roles = (InfoValueSet) this.getComponent(this.getComponentCount() - 1);
			}
		}
	}

	/**
	 * Returns null when getServiceIdentities finds no pairs, either because no service identity
	 * attribute exists or because it holds zero values. Otherwise it reads the named attribute
	 * from the identity DN of the first pair.
	 */
	public String getIdentityAttribute(String arcSubName) {
		GeneralName[][] gnArr = this.getServiceIdentities();
		if (gnArr == null || gnArr.length <= 0) {
			return null;
		}

		String ret = gnArr[0][1].getDirectoryName().getAttributeValue(arcSubName);

		return ret;
	}

	/**
	 * Returns null when no charging attribute exists. If several exist, each match overwrites ret,
	 * so the last one wins, and only the first value of that attribute is read.
	 */
	public String[] getChargingIdentities() {
		String[] ret = null;
		for (int i = 0; i < this.getComponentCount(); i++) {
			InfoValueSet iv = (InfoValueSet) this.getComponent(i);
			if (iv.getType().equals(AttributeOids.ATTR_CHARGING_IDENTITY)) {
				InfoTypeChoice iavc = (InfoTypeChoice) iv.getValues().getComponent(0);
				IetfAttributeSyntax ias = (IetfAttributeSyntax) iavc.getActual();
				int size = ias.getValues().getComponentCount();
				ret = new String[size];
				for (int j = 0; j < size; j++) {
					ValueChoice vc = (ValueChoice) ias.getValues().getComponent(j);
					ret[j] = vc.getString().toString();
				}
			}
		}
		return ret;
	}

	public String[] getRoleNames() {
		// Collects names from every role attribute in list order. When none are found the result
		// is an empty array, never null.
		ArrayList rn = new ArrayList();

		for (int i = 0; i < this.getComponentCount(); i++) {
			InfoValueSet iv = (InfoValueSet) this.getComponent(i);
			if (iv.getType().equals(AttributeOids.ATTR_ROLE)) {
				for (int j = 0; j < iv.getValues().getComponentCount(); j++) {
					Asn1Element ael = iv.getValues().getComponent(j);
					// the value is either the RoleSyntax itself or wrapped in an AttributeValue
					if (!(ael instanceof RoleSyntax))
						ael = ((InfoTypeChoice) iv.getValues().getComponent(j)).getActual();
					RoleSyntax roleName = (RoleSyntax) ael;
					// This relies on the URI alternative that toRoleValue selects for roleName.
					String value = roleName.getRoleName().getUniformResourceIdentifier().toString();
					rn.add(value);
				}
			}
		}

		return (String[]) rn.toArray(new String[0]);
	}

	/**
	 * Works like getChargingIdentities. It returns null when no group attribute exists, and
	 * otherwise the names from the last group attribute.
	 */
	public String[] getGroups() {
		String[] ret = null;
		for (int i = 0; i < this.getComponentCount(); i++) {
			InfoValueSet iv = (InfoValueSet) this.getComponent(i);
			if (iv.getType().equals(AttributeOids.ATTR_GROUP_NAMES)) {
				InfoTypeChoice iavc = (InfoTypeChoice) iv.getValues().getComponent(0);
				IetfAttributeSyntax ias = (IetfAttributeSyntax) iavc.getActual();
				int size = ias.getValues().getComponentCount();
				ret = new String[size];
				for (int j = 0; j < size; j++) {
					ValueChoice vc = (ValueChoice) ias.getValues().getComponent(j);
					ret[j] = vc.getString().toString();
				}
			}
		}
		return ret;
	}

	/**
	 * Row j holds the service at index 0 and the identity at index 1. If several service identity
	 * attributes exist, the last one overwrites ret. Returns null when there are none.
	 */
	public GeneralName[][] getServiceIdentities() {
		GeneralName[][] ret = null;
		for (int i = 0; i < this.getComponentCount(); i++) {
			InfoValueSet iv = (InfoValueSet) this.getComponent(i);
			if (iv.getType().equals(AttributeOids.ATTR_SERVICE_IDENTITY)) {
				ret = new GeneralName[iv.getValues().getComponentCount()][2];
				for (int j = 0; j < ret.length; j++) {
					Asn1Element ael = iv.getValues().getComponent(j);
					if (ael instanceof InfoTypeChoice)
						ael = ((InfoTypeChoice) ael).getActual();
					ServiceAuthInfo vc = (ServiceAuthInfo) ael;
					ret[j][0] = vc.getService();
					ret[j][1] = vc.getIdentity();
				}
			}
		}
		return ret;
	}

	// *******************helper functions******************
	public final InfoTypeChoice toRoleValue(Asn1Utf8String roleName) {
		// Selects the URI alternative of roleName and copies the role string into it, then wraps
		// the RoleSyntax in an AttributeValue choice.
		RoleSyntax roleSyn = new RoleSyntax("RoleSyntax");
		roleSyn.getRoleName().setSelected(roleSyn.getRoleName().getUniformResourceIdentifier());
		roleSyn.getRoleName().getUniformResourceIdentifier().copyFrom(roleName);
		InfoTypeChoice iavc = new InfoTypeChoice("AttributeValue");// ANY
		iavc.setActual2(roleSyn);
		return iavc;
	}
}
