package pkcs12;

import app.asn1.Asn1Exception;
import app.asn1.ObjectIdentifier;
import app.asn1.SequenceOf;
import pkcs.structures.ContentInfo;
import pkcs.structures.DataContent;
import crypto.cms.CmsOids;

/**
 * PKCS#12 AuthenticatedSafe.
 * 
 * <pre>
 * AuthenticatedSafe ::= SEQUENCE OF ContentInfo
 * -- Data if unencrypted
 * -- EncryptedData if password-encrypted
 * -- EnvelopedData if public key-encrypted
 * </pre>
 * 
 */
public class AuthenticatedSafe extends SequenceOf {
	public AuthenticatedSafe() {
		super();
		setComponentType(ContentInfo.class);
	}
	
	public AuthenticatedSafe(String debugName) {
		this();
		setValueFromString(debugName);
	}
	
	/**
	 * Iterates through all of the bags looking for one that matches the specified type id.
	 * 
	 * @param typeId the type id to search for.
	 * @return the PKCS7 ContentInfo bag that has the type provided.
	 */
	public final ContentInfo findBag(ObjectIdentifier typeId) {
		for (int i = 0; i < getComponentCount(); i++) {
			ContentInfo contentInfo = (ContentInfo)getComponent(i);
			
			if (contentInfo.getContentType().equals(typeId)) {
				return contentInfo;
			}
		}
		
		return null;
	}
	
	public SafeBag findSafeBag(ObjectIdentifier bagId) 
	throws Asn1Exception {
		for (int i = 0; i < getComponentCount(); i++) {
			ContentInfo contentInfo = (ContentInfo)getComponent(i);
			
			if (contentInfo.getContentType().equals(CmsOids.data)) {
				SafeContents safeContents = new SafeContents("safeContents");
				safeContents.setEncoded((byte[])
						((DataContent)contentInfo.getContentData().getActual()).getValue());
				
				for (int j = 0; j < safeContents.getComponentCount(); j++) {
					if (safeContents.getBag(j).getBagIdField().equals(bagId)) {
						return safeContents.getBag(j);
					}
				}				
			}
		}
		
		return null;
	}
	
	/**
	 * @return the bag at the given offset.
	 */
	public ContentInfo getBag(int index) {
		return (ContentInfo)getComponent(index);
	}
	
	/**
	 * @return the bag that is of type EncryptedData.
	 */
	public ContentInfo findEncryptedData() {
		return findBag(CmsOids.encryptedData);
	}
	
	/**
	 * @return the bag whose content type is {@link RsaOids#DATA}.
	 */
	public ContentInfo findData() {
		return findBag(CmsOids.data);
	}
}
