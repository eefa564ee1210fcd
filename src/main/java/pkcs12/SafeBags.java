package pkcs12;

import app.asn1.ObjectIdentifier;
import app.asn1.SequenceOf;

/**
 * Components are always created as SafeBag.
 */
public class SafeBags extends SequenceOf {

	public SafeBags() {
		super();
		setComponentType(SafeBag.class);
	}
	
	public SafeBags(String tag) {
		this();
		setValueFromString(tag);
	}

	/**
	 * Linear scan that returns the first bag whose id equals id. It returns null when nothing
	 * matches or the list is empty.
	 */
	public SafeBag findBag(ObjectIdentifier id) {
		SafeBag bag = null;
		for(int i = 0; i < getComponentCount(); i++) {
			bag = getBag(i);
			if (bag.getBagIdField().equals(id))
				return bag;
		}
		return null;
	}

	public SafeBag getBag(int index) {
		return (SafeBag)getComponent(index);
	}
}
