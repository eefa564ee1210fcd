/*
 * Shared object identifiers, set up in a static block as a chain: the encryption-algorithm branch
 * under the fixed root, and triple-DES CBC under that branch.
 */
package crypto.oids;

import app.asn1.ObjectIdentifier;

public class ObjectIdentifiers
{
	/**
	 * RSA DSI object identifier, the root of the identifiers below.
	 */
	public static final ObjectIdentifier  RSADSI                  = new ObjectIdentifier("rsadsi");

	public static final ObjectIdentifier  ENCRYPTION_ALGORITHM    = new ObjectIdentifier("encryptionalgorithm");
	
	public static final ObjectIdentifier  DES_EDE3_CBC            = new ObjectIdentifier("desEde3Cbc");


	static {
		// Only the root is given a full dotted string; the others get a parent plus one branch
		// number.
		RSADSI.setOid("1.2.840.113549");

		ENCRYPTION_ALGORITHM.setParentAndBranch(RSADSI, "3");
		
		DES_EDE3_CBC.setParentAndBranch(ENCRYPTION_ALGORITHM, "7");
	}

}
