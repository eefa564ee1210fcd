/*
 * Subclass of PrivateKeyInfo that adds only a constructor passing its tag to the parent.
 */
package pkcs12;

import asn1.pkcs8.PrivateKeyInfo;

public class PfxException extends PrivateKeyInfo {

	public PfxException(String tag) {
		super(tag);
	}
}
