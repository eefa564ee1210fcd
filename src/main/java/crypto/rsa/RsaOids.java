/*
 * Holds the PKCS #1 RSA signature and encryption identifiers and the MD2, MD5 and SHA-1 digest
 * identifiers as shared static constants. Each constant is built with a name and then given its
 * value in the static block after it. The arcs under pkcs1 are made with extend, so they rely on
 * pkcs1's block having run first, and Java runs static blocks in the order they appear.
 */
package crypto.rsa;

import app.asn1.ObjectIdentifier;

public class RsaOids {
	public static final ObjectIdentifier pkcs1 = new ObjectIdentifier("pkcs-1");
	static {
		pkcs1.setOid("1.2.840.113549.1.1");
	}

	public static final ObjectIdentifier md2WithRsaEncryption = new ObjectIdentifier("md2WithRSAEncryption");
	static {
		// Uses pkcs1 as the base, so this block must stay below pkcs1's setOid block.
		md2WithRsaEncryption.extend(pkcs1, "2");
	}
	public static final ObjectIdentifier md5WithRsaEncryption = new ObjectIdentifier("md5WithRSAEncryption");
	static {
		md5WithRsaEncryption.extend(pkcs1, "4");
	}
	public static final ObjectIdentifier sha1WithRsaEncryption = new ObjectIdentifier("sha1WithRSAEncryption");
	static {
		sha1WithRsaEncryption.extend(pkcs1, "5");
	}
	public static final ObjectIdentifier sha256WithRsaEncryption = new ObjectIdentifier("sha256WithRSAEncryption");
	static {
		sha256WithRsaEncryption.extend(pkcs1, "11");
	}
	
	public static final ObjectIdentifier md2 = new ObjectIdentifier("md2");
	static {
		md2.setOid("1.2.840.113549.2.2");
	}
	public static final ObjectIdentifier md5 = new ObjectIdentifier("md5");
	/**
	 * md5Ref holds the same object as md5, not a copy, so the setOid below is seen through both
	 * names.
	 */
	public static final ObjectIdentifier md5Ref = md5;
	static {
		md5.setOid("1.2.840.113549.2.5");
	}

	
	/**
	 * SHA-1 is not under the pkcs1 arc, so it gets a full dotted value rather than extend.
	 */
	public static final ObjectIdentifier sha1 = new ObjectIdentifier("id-SHA1");
	static {
		sha1.setOid("1.3.14.3.2.26");
	}
	
	public static final ObjectIdentifier rsaEncryption = new ObjectIdentifier("rsaEncryption");
	static {
		rsaEncryption.extend(pkcs1, "1");
	}
		

	// Calling this forces the static initializers above to run.
	public static void ensureInitialized() {
	}
}
