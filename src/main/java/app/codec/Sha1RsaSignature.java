/*
 * Sets up the RSA signature base with a SHA-1 MessageDigest and SHA-1 DigestInfo padding; if SHA1
 * cannot be found, the trace is printed and null is passed as the digest.
 */
package app.codec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha1RsaSignature extends RsaSignatureBase
{

    public Sha1RsaSignature()
    {
	Pkcs1SignaturePadding p = new Pkcs1SignaturePadding(1);

	MessageDigest m = null;
	try {
	  m = MessageDigest.getInstance("SHA1");
	} catch (NoSuchAlgorithmException e) {
	  e.printStackTrace();
	}
	setDigest(m);
	setPadding(p);
	
    }
}
