/*
 * A SEQUENCE OF KeyOperationRespond that receives the response type through the TypeListener
 * callback and hands it to each item before the item decodes, so items sharing a tag still decode
 * as the right alternative.
 */
package ca.renvatec;

import app.asn1.Asn1Object;
import app.asn1.Asn1Exception;
import app.asn1.Asn1Tag;
import app.asn1.Asn1InputStream;
import app.asn1.SequenceOf;

import dortevel.TypeListener;

public class RespondList extends SequenceOf implements TypeListener {
	public RespondList() {
		setComponentType(KeyOperationRespond.class);
		setTagNumber(1);
	}
	public RespondList(String str){
		this();
		setValueFromString(str);
	}
	/**
	 * Defaults to the error package type, so items decode as errors if onValue was never called.
	 */
	public int itemType = RespondType.TYPE_ERROR_PKG;
	
	@Override
	public void onValue(int vType){
		itemType = vType;
	}
	@Override
	public void decodeConstructed(Asn1InputStream source, int limit,
			Class componentType) throws Asn1Exception {
		try {
			Asn1Tag expectedTag = new Asn1Tag();
			while (!source.isAtLimit(limit)) {
				// Marks, reads the next tag and resets, so the tag is only peeked and the item
				// still reads it itself in decode.
				source.mark(0);
				expectedTag.parse(source);
				source.reset();

				// each item must know the respond type before it can choose its alternative
				KeyOperationRespond component = (KeyOperationRespond) componentType.newInstance();
				component.setOperationType(itemType);
				if (!component.matches(expectedTag)) {
					throw new Asn1Exception("wrong type for SEQUENCE/SET OF.  expected "
							+ Asn1Object.universalTagName(component.getTag()) + ", got "
							+ Asn1Object.universalTagName(expectedTag.getTagNumber()));
				}

				// The item is added before decode, so it stays in the list even if its decode
				// throws.
				addComponent(component);
				component.decode(source);
			}
			source.checkEnd(limit);
		}
		catch (InstantiationException ex) {
			throw new Asn1Exception
					("problem with class passed to AbstractStructuredObject.decodeContentsConstructed()", ex);
		}catch (IllegalAccessException ex) {
			throw new Asn1Exception
					("problem with class passed to AbstractStructuredObject.decodeContentsConstructed()",
					ex);
		}
	}
}
