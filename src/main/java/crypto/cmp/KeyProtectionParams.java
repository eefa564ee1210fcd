/*
 * A three-component ASN.1 sequence of an integer flag, a public key info and an algorithm OID,
 * added in the order given in the class Javadoc. ONE and TWO are shared BigInteger constants that
 * this class never reads. There is no String constructor, so values are set through the public
 * fields or the getters.
 */
package crypto.cmp;

import java.math.BigInteger;

import app.asn.pki.SubjectPublicKeyInfo;
import app.asn1.Asn1Integer;
import app.asn1.Asn1Sequence;
import app.asn1.ObjectIdentifier;

/**
 *  KeyProtectionParams::=SEQUENCE {
 *       keyModelFlag    INTEGER,
 *       keyProtectPk    SubjectPublicKeyInfo,
 *       keyProtectAlg   OBJECT IDENTIFIER
 *  }
 *
 */
public class KeyProtectionParams extends Asn1Sequence {
	
    public final static BigInteger ONE = new BigInteger("1");
    public final static BigInteger TWO = new BigInteger("2");
    
    public Asn1Integer keyModelFlag;
    public SubjectPublicKeyInfo keyProtectPk;
    public ObjectIdentifier keyProtectAlg;

	public KeyProtectionParams() {
		addComponent(keyModelFlag=new Asn1Integer("keyModelFlag"));
		keyProtectPk=new SubjectPublicKeyInfo("keyProtectPk");
		// The last two components get setValueFromBoolean(true) before they are added;
		// keyModelFlag does not.
		keyProtectPk.setValueFromBoolean(true);
		addComponent(keyProtectPk);
		keyProtectAlg=new ObjectIdentifier("keyProtectAlg");
		keyProtectAlg.setValueFromBoolean(true);
		addComponent(keyProtectAlg);
	}
	
	public Asn1Integer getKeyModelFlag() { return keyModelFlag; }
	public SubjectPublicKeyInfo getKeyProtectPk() { return keyProtectPk; }
	public ObjectIdentifier getKeyProtectAlg() { return keyProtectAlg; }
	

}
