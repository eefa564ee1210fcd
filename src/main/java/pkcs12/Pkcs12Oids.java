/*
 * Builds the PKCS #12 object identifiers as a tree of static constants. rsadsi gets a full dotted
 * value, and each child is made with extend from its parent: pkcs, pkcs-12, the PBE identifiers
 * and the bag types. Because static blocks run in the order they appear, each block must stay
 * below the block of the parent it extends. The certificate and CRL type identifiers extend roots
 * from Pkcs9Oids, so reading them first triggers that class's initialization.
 */
package pkcs12;

import app.asn1.ObjectIdentifier;
import pkcs9.attr.Pkcs9Oids;

public class Pkcs12Oids {

	public static final ObjectIdentifier rsadsi = new ObjectIdentifier("rsadsi");
	static {
		// The single full dotted value here; every other identifier in this class is derived from
		// it or from a Pkcs9Oids root.
		rsadsi.setOid("1.2.840.113549");
	}
	
	public static final ObjectIdentifier pkcs = new ObjectIdentifier("pkcs");
	static {
		pkcs.extend(rsadsi,"1");
	}

	public static final ObjectIdentifier pkcs12 = new ObjectIdentifier("pkcs-12");
	static {
		pkcs12.extend(pkcs,"12");
	}
	
	public static final ObjectIdentifier pkcs12PbeIds = new ObjectIdentifier("pkcs-12PbeIds");
	static {
		// Parent of the six password-based encryption identifiers below, which take arcs 1 to 6 in
		// turn.
		pkcs12PbeIds.extend(pkcs12,"1");
	}

	public static final ObjectIdentifier pbeWithSha128BitRc4 = new ObjectIdentifier("pbeWithSHAAnd128BitRC4");
	static {
		pbeWithSha128BitRc4.extend(pkcs12PbeIds,"1");
	}

	public static final ObjectIdentifier pbeWithSha40BitRc4 = new ObjectIdentifier("pbeWithSHAAnd40BitRC4");
	static {
		pbeWithSha40BitRc4.extend(pkcs12PbeIds,"2");
	}
	
	public static final ObjectIdentifier pbeWithShaAnd3KeyDes = new ObjectIdentifier("pbeWithSHAAnd3-KeyTripleDES-CBC");
	static {
		pbeWithShaAnd3KeyDes.extend(pkcs12PbeIds,"3");
	}

	public static final ObjectIdentifier pbeWithShaAnd2KeyDes = new ObjectIdentifier("pbeWithSHAAnd2-KeyTripleDES-CBC");
	static {
		pbeWithShaAnd2KeyDes.extend(pkcs12PbeIds,"4");
	}
	
	public static final ObjectIdentifier pbeWithShaAnd128BitRc2 = new ObjectIdentifier("pbeWithSHAAnd128BitRC2-CBC");
	static {
		pbeWithShaAnd128BitRc2.extend(pkcs12PbeIds,"5");
	}
	
	public static final ObjectIdentifier pbeWithShaAnd40BitRc2 = new ObjectIdentifier("pbewithSHAAnd40BitRC2-CBC");
	static {
		pbeWithShaAnd40BitRc2.extend(pkcs12PbeIds,"6");
	}
	
	public static final ObjectIdentifier bagTypes = new ObjectIdentifier("bagtypes");
	static {
		// The only extend here with a two-arc suffix, "10.1"; the six bag types below hang from it
		// with arcs 1 to 6.
		bagTypes.extend(pkcs12,"10.1");
	}

	
	public static final ObjectIdentifier keyBag = new ObjectIdentifier("keyBag");
	static {
		keyBag.extend(bagTypes,"1");
	}

	public static final ObjectIdentifier pkcs8ShroudedKeyBag = new ObjectIdentifier("pkcs8ShroudedKeyBag");
	static {
		pkcs8ShroudedKeyBag.extend(bagTypes,"2");
	}

	public static final ObjectIdentifier certBag = new ObjectIdentifier("certBag");
	static {
		certBag.extend(bagTypes,"3");
	}

	public static final ObjectIdentifier crlBag = new ObjectIdentifier("crlBag");
	static {
		crlBag.extend(bagTypes,"4");
	}

	public static final ObjectIdentifier secretBag = new ObjectIdentifier("secretBag");
	static {
		secretBag.extend(bagTypes,"5");
	}
	
	public static final ObjectIdentifier safeContentsBag = new ObjectIdentifier("safeContentsBag");
	static {
		safeContentsBag.extend(bagTypes,"6");
	}

	
	public static final ObjectIdentifier x509Certificate = new ObjectIdentifier("x509Certificate");
	static {
		// The first use of Pkcs9Oids.CERT_TYPES runs Pkcs9Oids' static initializers before this
		// extend.
		x509Certificate.extend(Pkcs9Oids.CERT_TYPES,"1");
	}

	public static final ObjectIdentifier sdsiCertificate = new ObjectIdentifier("sdsiCertificate");
	static {
		sdsiCertificate.extend(Pkcs9Oids.CERT_TYPES,"2");
	}

	public static final ObjectIdentifier x509Crl = new ObjectIdentifier("x509CRL");
	static {
		// CRL types come from a separate Pkcs9Oids root, not CERT_TYPES.
		x509Crl.extend(Pkcs9Oids.CRL_TYPES ,"1");
	}

}
