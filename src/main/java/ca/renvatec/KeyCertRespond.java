/*
 * An ASN.1 sequence of a user certificate number, a subject public key and enveloped data, added
 * in that order; KeyOperationRespond uses one instance for the apply alternative and one for the
 * restore alternative.
 */
package ca.renvatec;

import app.asn1.Asn1Sequence;

import app.asn.pki.SubjectPublicKeyInfo;
import app.asn.pki.IntegerValueNode;

import pkcs.structures.EnvelopedDataStructure;

public class KeyCertRespond extends Asn1Sequence {

	public IntegerValueNode userCertNo;
	public SubjectPublicKeyInfo userPubKey;
	public EnvelopedDataStructure keyInfo;
	
	public KeyCertRespond() {
		userCertNo = new IntegerValueNode("userCertNo");
		addComponent(userCertNo);
		userPubKey = new SubjectPublicKeyInfo("userPubKey");
		addComponent(userPubKey);
		keyInfo = new EnvelopedDataStructure();
		addComponent(keyInfo);
	}
	public KeyCertRespond(String str){
		// The no-argument constructor runs first, so all three components exist before
		// setValueFromString is called.
		this();
		setValueFromString(str);
	}
	public EnvelopedDataStructure getKeyInfo() {
		return keyInfo;
	}
	public SubjectPublicKeyInfo getUserPubKey() {
		return userPubKey;
	}
	public IntegerValueNode getUserCertNo() {
		return userCertNo;
	}
	 
}
