/*
 * Models PKCS #12 MacData: a DigestInfo, a salt held as raw data, and an iteration count that
 * defaults to 1. The four-argument constructor builds a filled-in instance. It stores the salt and
 * count, derives a key from the password through the PKCS #12 PBE key factory, and runs HMAC-SHA1
 * over the authSafe's content bytes. It then records the SHA-1 identifier with NULL parameters and
 * the resulting digest in mac. Any failure is wrapped in Pkcs12Exception.
 */
package pkcs12;

import app.asn1.Asn1Integer;
import app.asn1.Asn1Sequence;
import app.asn1.DataValue;
import app.asn1.NullValue;
import app.asn.pki.AlgorithmIdentifier;
import crypto.hmac.HmacCore;
import crypto.hmac.HmacSha1;
import crypto.pkcs12.DigestSpec;
import crypto.pkcs12.PbeKeyFactory;
import crypto.pkcs12.Pkcs12PbeKeyFactory;
import crypto.rsa.RsaOids;
import pkcs.structures.DigestInfo;
import pkcs.structures.ContentInfo;
import pkcs.structures.DigestAlgorithmId;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;

import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/*
 * MacData ::= SEQUENCE {
 *  mac        DigestInfo,
 *  macSalt    OCTET STRING,
 *  iterations INTEGER DEFAULT 1
 *  -- Note: The default is for historical reasons and its use is
 *  -- deprecated.
 *}
 *
 */
public class MacData extends Asn1Sequence {
	
	public DigestInfo mac;
	public DataValue macSalt;
	public Asn1Integer iterations;
	
	public MacData() {
		this.mac = new DigestInfo("mac");
		addComponent(this.mac);
		
		this.macSalt = new DataValue("macSalt");
		addComponent(this.macSalt);
		
		this.iterations = new Asn1Integer("iterations");
		// If iterations is given no value, it falls back to 1.
		this.iterations.setDefaultValue(new BigInteger("1"));
		addComponent(this.iterations);
	}

	public MacData(String tag) {
		this();
		setValueFromString(tag);
	}
	
	/**
	 * The content data's actual element must hold a byte[]. Otherwise the cast below fails and the
	 * error reaches the caller wrapped in Pkcs12Exception.
	 */
	public MacData(byte[] salt, int iterationCount, ContentInfo info, char[] password) throws Exception {
		this("macData");
		
		try {
			getMacSalt().setValue2((Object) salt);
			getIterations().setValue(Asn1Integer.fromInt(iterationCount));
			
			// The same salt and count that are stored in the fields above feed the key derivation,
			// so the stored values describe the key that was used.
			PBEParameterSpec p = new PBEParameterSpec(salt, iterationCount);
			PBEKeySpec ks = new PBEKeySpec(password);
			PbeKeyFactory  p12e = new Pkcs12PbeKeyFactory();
			DigestSpec ds = new DigestSpec("SHA1",0,0);  // the default sha-1 digest
			
			HmacCore hmac = new HmacSha1(ds);
			hmac.engineInit(p12e.engineGenerateSecret(ks), p);
			
			// now compute over the encoded authsafe
			byte[] authsafe = (byte[]) info.getContentData().getActual().getValue();
			hmac.engineUpdate(authsafe, 0, authsafe.length);
			byte[] result = hmac.engineDoFinal();
			
			// store the algorithm and result into mac 
			AlgorithmIdentifier macAlgorithm = new DigestAlgorithmId();  // macAlgorithm = DigestAlgorithm
			// The MAC algorithm is recorded as RsaOids.sha1, with an explicit NULL value as its
			// parameters.
			macAlgorithm.getAlgorithm().copyFrom(RsaOids.sha1);
			macAlgorithm.getParameters().setActual2(new NullValue("null"));

			getMac().getDigestAlgorithm().copyFrom(macAlgorithm);
			getMac().getDigest().setValue2((Object) result);
		} 
		catch (InvalidAlgorithmParameterException e) {
			throw new Pkcs12Exception("MAC doesn't like the PBEParameterSpec", e);
		}
		catch (Exception e) {
			throw new Pkcs12Exception(e);
		}
	}

	public Asn1Integer getIterations() {
		return this.iterations;
	}

	public DataValue getMacSalt() {
		return this.macSalt;
	}
	
	public DigestInfo getMac() {
		return this.mac;
	}
	


}
