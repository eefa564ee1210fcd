/*
 * Holds CMS-related object identifiers as static constants, each assigned in the static
 * initializer from a full dotted string. None is derived from another, so the assignments have no
 * order dependency, and the block runs the first time the class is used. The groups follow the
 * block comments: DSA and DH, algorithms and parameters, unauthenticated cipher modes and HMAC,
 * content types, attribute values, and AES.
 */
package crypto.cms;

import app.asn1.ObjectIdentifier;

public class CmsOids {
	
	public final static ObjectIdentifier dsaWithSha1;
	public final static ObjectIdentifier dsa;
	public final static ObjectIdentifier dhPublicNumber;
	public final static ObjectIdentifier algEsdh;
	public final static ObjectIdentifier algCms3DesWrap;
	public final static ObjectIdentifier algCmsRc2Wrap;
	
	public final static ObjectIdentifier desEde3Cbc;
	public final static ObjectIdentifier desCbc;
	public final static ObjectIdentifier rc2Cbc;
	public final static ObjectIdentifier hmacSha1;
	
	public final static ObjectIdentifier ctContentInfo;
	public final static ObjectIdentifier data;
	public final static ObjectIdentifier signedData;
	public final static ObjectIdentifier envelopedData;
	public final static ObjectIdentifier digestedData;
	public final static ObjectIdentifier encryptedData;
	public final static ObjectIdentifier ctAuthData;
	
	public final static ObjectIdentifier contentType;
	public final static ObjectIdentifier messageDigest;
	public final static ObjectIdentifier signingTime;
	public final static ObjectIdentifier counterSignature;
	
	public final static ObjectIdentifier aes128Cbc;
	public final static ObjectIdentifier aes256Cbc;
	
	static {
		
/*  DSA and DH OIDs for parameters and key values */

		dsaWithSha1 = new ObjectIdentifier("id-dsa-with-sha1");
		// dsaWithSha1 and dsa sit under the same arc 1.2.840.10040.4, at 3 and 1.
		dsaWithSha1.setOid("1.2.840.10040.4.3");
	
		dsa = new ObjectIdentifier("dsa");
		dsa.setOid("1.2.840.10040.4.1");
		
		dhPublicNumber = new ObjectIdentifier("dh-public-number");
		dhPublicNumber.setOid("1.2.840.10046.2.1");

/* Algorithm and Parameter OIDs */
	
		algEsdh = new ObjectIdentifier("id-alg-ESDH");
		// The three algorithm OIDs are consecutive arcs 5, 6 and 7 under 1.2.840.113549.1.9.16.3.
		algEsdh.setOid("1.2.840.113549.1.9.16.3.5");

		algCms3DesWrap = new ObjectIdentifier("id-alg-CMS3DESwrap");
		algCms3DesWrap.setOid("1.2.840.113549.1.9.16.3.6");

		algCmsRc2Wrap = new ObjectIdentifier("id-alg-CMSRC2wrap");
		algCmsRc2Wrap.setOid("1.2.840.113549.1.9.16.3.7");

/* OIDs for un-authenticated (non HMAC) cipher modes */

		desEde3Cbc = new ObjectIdentifier("des-ede3-cbc");
		desEde3Cbc.setOid("1.2.840.113549.3.7");

        desCbc = new ObjectIdentifier("des-cbc");
        // The same dotted string as vendorPki3Des in CmpOids.
        desCbc.setOid("1.3.14.3.2.7");

        rc2Cbc = new ObjectIdentifier("rc2-cbc");
        rc2Cbc.setOid("1.2.840.113549.3.2");

        // HMAC SHA1 algorithm

        hmacSha1 = new ObjectIdentifier("hMAC-SHA1");
        hmacSha1.setOid("1.3.6.1.5.5.8.1.2");

/* Content type OIDs */

		ctContentInfo = new ObjectIdentifier("id-ct-contentInfo");
		// ctContentInfo and ctAuthData share 1.2.840.113549.1.9.16.1 (arcs 6 and 2), while data
		// and the four CMS types below share 1.2.840.113549.1.7 (arcs 1, 2, 3, 5 and 6).
		ctContentInfo.setOid("1.2.840.113549.1.9.16.1.6");

        data = new ObjectIdentifier("id-data");
        data.setOid("1.2.840.113549.1.7.1");

/* CMS content type OIDs */

		signedData = new ObjectIdentifier("id-signedData");
		signedData.setOid("1.2.840.113549.1.7.2");

        envelopedData = new ObjectIdentifier("id-envelopedData");
        envelopedData.setOid("1.2.840.113549.1.7.3");

		digestedData = new ObjectIdentifier("id-digestedData");
		digestedData.setOid("1.2.840.113549.1.7.5");

		encryptedData = new ObjectIdentifier("id-encryptedData");
		encryptedData.setOid("1.2.840.113549.1.7.6");

		ctAuthData = new ObjectIdentifier("id-ct-authData");
		ctAuthData.setOid("1.2.840.113549.1.9.16.1.2");

/* CMS attribute values */

		contentType = new ObjectIdentifier("id-contentType");
		// The four attribute OIDs are arcs 3 to 6 under 1.2.840.113549.1.9.
		contentType.setOid("1.2.840.113549.1.9.3");

		messageDigest = new ObjectIdentifier("id-messageDigest");
		messageDigest.setOid("1.2.840.113549.1.9.4");

		signingTime = new ObjectIdentifier("id-signingTime");
		signingTime.setOid("1.2.840.113549.1.9.5");

		counterSignature = new ObjectIdentifier("id-countersignature");
		counterSignature.setOid("1.2.840.113549.1.9.6");

/* AES algorithms */

		aes128Cbc = new ObjectIdentifier("aes-128-cbc");
		// Both AES OIDs sit under 2.16.840.1.101.3.4.1, at arcs 2 and 42.
		aes128Cbc.setOid("2.16.840.1.101.3.4.1.2");

		aes256Cbc = new ObjectIdentifier("aes-256-cbc");
		aes256Cbc.setOid("2.16.840.1.101.3.4.1.42");
		
	}

}
