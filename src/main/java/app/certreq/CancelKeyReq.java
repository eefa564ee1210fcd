/*
 * Cancel request that carries only the user certificate number; KeyRequest picks this branch when
 * an element's first inner tag is 2.
 */
package app.certreq;

import app.asn1.Asn1Sequence;

import app.asn.pki.IntegerValueNode;

public class CancelKeyReq extends Asn1Sequence {
    public IntegerValueNode userCertNo;
    
    public CancelKeyReq() {
        addComponent(userCertNo = new IntegerValueNode("userCertNo"));
    }

    public CancelKeyReq(String valueName) {
        this();
        setValueFromString(valueName);
    }

    public IntegerValueNode getUserCertNo() {
        return userCertNo;
    }
    
}
