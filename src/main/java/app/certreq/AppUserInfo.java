/*
 * Holds the user record inside a key application: certificate number, public key, validity window
 * and three tagged trailing fields. They are registered in sequence order, so decoding fills the
 * public fields that the getters return.
 */
package app.certreq;

import app.asn1.Asn1GeneralizedTime;
import app.asn1.Asn1Sequence;
import app.asn1.DataValue;

import cmp.FreeText;

import app.asn.pki.SubjectPublicKeyInfo;
import app.asn.pki.IntegerValueNode;

public class AppUserInfo extends Asn1Sequence {
    public IntegerValueNode userCertNo;
    public SubjectPublicKeyInfo userPubKey;
    public Asn1GeneralizedTime notBefore,notAfter;
    public DataValue userName;
    public FreeText dsCode, extendInfo;
    
    public AppUserInfo() {
        addComponent(userCertNo = new IntegerValueNode("userCertNo"));
        addComponent(userPubKey = new SubjectPublicKeyInfo("userPubKey"));
        addComponent(notBefore = new Asn1GeneralizedTime("notBefore"));
        addComponent(notAfter = new Asn1GeneralizedTime("notAfter"));
        // userName, dsCode and extendInfo each get a header with a distinct tag number (0, 1, 2)
        // through encodeHeader, so the three trailing values stay distinguishable in the encoding
        // even though two of them share the FreeText type.
        userName = new DataValue("userName");
        userName.encodeHeader(128, 0, 2, true);
        addComponent(userName);
        dsCode = new FreeText("dsCode");
        dsCode.encodeHeader(128,1,2,true);
        addComponent(dsCode);
        extendInfo = new FreeText("extendInfo");
        extendInfo.encodeHeader(128,2,2,true);
        addComponent(extendInfo);
    }
    
    /**
     * Runs the no-argument constructor first so every component exists before setValueFromString
     * is applied.
     */
    public AppUserInfo(String valueName) {
        this();
        setValueFromString(valueName);
    }

    public FreeText getDsCode() {
        return dsCode;
    }

    public Asn1GeneralizedTime getNotAfter() {
        return notAfter;
    }

    public FreeText getExtendInfo() {
        return extendInfo;
    }

    public Asn1GeneralizedTime getNotBefore() {
        return notBefore;
    }

    public DataValue getUserName() {
        return userName;
    }

    public IntegerValueNode getUserCertNo() {
        return userCertNo;
    }

    public SubjectPublicKeyInfo getUserPubKey() {
        return userPubKey;
    }
    
}
