package pkcs12;

import app.asn1.Asn1Element;
import app.asn1.Asn1Exception;
import app.asn1.Asn1Integer;
import app.asn1.Asn1Sequence;
import app.asn.pki.CertificateReader;
import pkcs.structures.ContentInfo;
import crypto.cms.CmsOids;
import pkcs.structures.DataContent;
import pkcs.structures.SignedDataStructure;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.SecureRandom;

/*
 * PFX ::= SEQUENCE {
 *  version    INTEGER {v3(3)}(v3,...),
 *  authSafe   ContentInfo,
 *  macData    MacData OPTIONAL
 *}
 */

public class Pfx extends Asn1Sequence {
	public Asn1Integer version;
	public ContentInfo authSafe;
	public MacData macData;
	
	/**
	 * Salt length in bytes for the key bag, the certificate bag and the MAC.
	 */
	public static final int saltSize = 20;
	public static final BigInteger pfxVersion = new BigInteger("3"); 
	
	public Pfx() {
		this.version = new Asn1Integer("version");
		addComponent(this.version);
		
		this.authSafe = new ContentInfo("authSafe");
		addComponent(this.authSafe);
		
		this.macData = new MacData("macData");
		this.macData.setOptional(true);
		addComponent(this.macData);
	}
	
	
	public Pfx(String tag) {
		this();
		setValueFromString(tag);
	}

	public Pfx(PrivateKey key, CertificateReader certificate, char[] password) throws Exception {
		this("mPfx");

		// The friendly name falls back from CN to UID, then O, then OU. It stays null if none is
		// present.
		String friendlyName = certificate.getSubjectCN();
		if (friendlyName == null)
			friendlyName = certificate.getSubject().getAttributeValueByName("UID");
		if (friendlyName == null)
			friendlyName = certificate.getSubject().getAttributeValueByName("O");
		if (friendlyName == null)
			friendlyName = certificate.getSubject().getAttributeValueByName("OU");
		
		SecureRandom rand = new SecureRandom();
		
		// step 1: create an AuthSafe bag and put key-segment into it
		byte[] salt = new byte[saltSize];
		// The same salt array gets fresh random bytes before each of the three steps.
		rand.nextBytes(salt);

		ContentInfo info = new ContentInfo();
		info.addPrivateKeyBag(salt, EncryptedDataContentInfo.ITERATIONS, key, certificate, password, friendlyName);

		// step 2: add certificate to a new bag
		rand.nextBytes(salt);
		EncryptedDataContentInfo pfx2 = new EncryptedDataContentInfo();
		pfx2.addCertificate(certificate, password, EncryptedDataContentInfo.ITERATIONS, salt, friendlyName);
		
		// now pack/touch them all into pfx
		ContentInfo actualContainer = pfx2.getContentInfo();
		
		// Version 3 is the v3 the PFX schema requires.
		getVersion().setValue(Asn1Integer.fromInt(3));
		// The content type must be data before getAuthenticatedSafe is called, because that method
		// picks its decoding branch from this type.
		getAuthSafe().getContentType().copyFrom((Asn1Element) CmsOids.data);
		DataContent data = new DataContent("data");
		getAuthSafe().getContentData().setActual2(data);
		
		try {
			// The key bag goes in first, then the certificate container. On Asn1Exception the
			// stack trace is printed and the exception is passed on to the caller.
			AuthenticatedSafe safe = getAuthenticatedSafe();
			safe.addComponent(info);
			safe.addComponent(actualContainer);
			getAuthSafe().getContentData().getActual().setValue2(safe.getContents());  
		} catch (Asn1Exception e) {
			e.printStackTrace();
			throw e;
		}

		// now the mac data
		rand.nextBytes(salt);
		// The MAC must come after the authSafe content is set, since MacData hashes those bytes.
		// The MAC, like the two bags above, derives its key with EncryptedDataContentInfo.ITERATIONS (2000).
		MacData macData = new MacData(salt, EncryptedDataContentInfo.ITERATIONS, getAuthSafe(), password);
		getMacData().setDefaultValue2(macData);
	}
	
	public ContentInfo getAuthSafe() {
		return this.authSafe;
	}
	
	public MacData getMacData() {
		return this.macData;
	}
	
	/**
	 * A data type decodes the content bytes directly, while signedData reads its inner
	 * ContentInfo's data bytes. Null bytes give an empty AuthenticatedSafe, and any other type throws.
	 */
	public AuthenticatedSafe getAuthenticatedSafe() throws Asn1Exception {
		byte[] safe;
		AuthenticatedSafe safetyfirst;
		
		if (getAuthSafe().getContentType().equals(CmsOids.data)) {
			safe = (byte[]) ((DataContent)getAuthSafe().getContentData().getActual()).getValue();
			safetyfirst = new AuthenticatedSafe("authenticatedSafe");
			
			if (safe != null) 
				safetyfirst.setEncoded(safe);
		}
		else if (getAuthSafe().getContentType().equals(CmsOids.signedData)) {
			SignedDataStructure encContents = (SignedDataStructure)getAuthSafe().getContentData().getActual();
			
			byte[] enc = (byte[]) ((DataContent) encContents.getContentInfo().getContentData().getActual()).getValue();
			
			safetyfirst = new AuthenticatedSafe("authenticatedSafe");
			
			if (enc != null) 
				safetyfirst.setEncoded(enc);
		
		
		}
		else
			throw new Asn1Exception("Unsupported AuthenticatedSafe type"); 
		
		return safetyfirst;
	}
	
	public Asn1Integer getVersion() {
		return this.version;
	}
}
