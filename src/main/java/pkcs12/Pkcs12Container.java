/*
 * EncryptedPrivateKeyInfo subtype. Its tag constructor runs the parent's no-argument constructor
 * implicitly and then applies the tag.
 */
package pkcs12;

import asn1.pkcs8.EncryptedPrivateKeyInfo;

public class Pkcs12Container extends EncryptedPrivateKeyInfo {
	public Pkcs12Container() {
		super();
	}
	
	public Pkcs12Container(String tag)
	{
		setValueFromString(tag);
	}

}
