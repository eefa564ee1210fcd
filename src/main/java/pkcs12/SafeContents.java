/*
 * Models PKCS #12 SafeContents as a sequence of SafeBag elements, with lookup by bag identifier
 * and access by index.
 */
package pkcs12;

import app.asn1.ObjectIdentifier;
import app.asn1.SequenceOf;

/**
 * PKCS#12 SafeContents ::= SEQUENCE OF SafeBag. Components are always created as SafeBag.
 */
public class SafeContents extends SequenceOf {

	public SafeContents() {
		super();
		setComponentType(SafeBag.class);
	}
	
	public SafeContents(String tag) {
		this();
		setValueFromString(tag);
	}

	/**
	 * Linear scan that returns the first bag whose bag identifier equals id. It returns null when
	 * nothing matches or the sequence is empty.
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

	public void addBag(SafeBag bag) {
		addComponent(bag);
	}

	public SafeBag getBag(int index) {
		// The cast holds because the constructor sets SafeBag as the component type.
		return (SafeBag)getComponent(index);
	}
}
