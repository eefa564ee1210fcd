/*
 * A two-component ASN.1 sequence of an integer "entityID" and a free-text "entityDesc"; TypedValue
 * installs one as the value when the type OID is regCtrlEntityType.
 */
package crypto.cmp;

import app.asn1.Asn1Integer;
import app.asn1.Asn1Sequence;
import app.asn1.FreeTextString;

public class EntityInfo extends Asn1Sequence {
	
	public Asn1Integer entityId;
	public FreeTextString entityDesc;

	public EntityInfo() {
		addComponent(entityId=new Asn1Integer("entityID"));
		entityDesc=new FreeTextString("entityDesc");
		// setValueFromBoolean(true) is called on entityDesc only, before it is added, and not on
		// entityId.
		entityDesc.setValueFromBoolean(true);
		addComponent(entityDesc);
	}
	
	public EntityInfo(String str) {
		this();
		setValueFromString(str);
	} 
	
	public FreeTextString getEntityDesc() {return entityDesc;}
	public Asn1Integer getEntityId() { return entityId; }

}
