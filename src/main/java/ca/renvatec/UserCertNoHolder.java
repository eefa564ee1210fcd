/*
 * An ASN.1 sequence holding only a user certificate number; KeyOperationRespond uses it as the
 * body of a revoke response.
 */
package ca.renvatec;

import app.asn1.Asn1Sequence;

import app.asn.pki.IntegerValueNode;

public class UserCertNoHolder extends Asn1Sequence {

	public IntegerValueNode userCertNo;
	
	
	public UserCertNoHolder(){
		userCertNo = new IntegerValueNode("userCertNo");
		addComponent(userCertNo);
	}
	public UserCertNoHolder(String str){
		this();
		setValueFromString(str);
	}
	public IntegerValueNode getUserCertNo() {
		return userCertNo;
	}
}
