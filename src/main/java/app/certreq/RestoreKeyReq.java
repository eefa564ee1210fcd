/*
 * Sequence for a restore request: three algorithm choices followed by the user certificate number
 * and public key, each stored in a public field and registered in that order.
 */
package app.certreq;

import app.asn1.Asn1Sequence;

import app.asn.pki.EcAlgorithmIdentifier;
import app.asn.pki.CipherParamsSelector;
import app.asn.pki.IntegerValueNode;
import app.asn.pki.SubjectPublicKeyInfo;

import pkcs.structures.DigestAlgorithmId;

public class RestoreKeyReq extends Asn1Sequence {
    public EcAlgorithmIdentifier retAsymAlg;
    public CipherParamsSelector retSymAlg;
    public DigestAlgorithmId retHashAlg;
    public IntegerValueNode userCertNo;
    public SubjectPublicKeyInfo userPubKey;
    
    public RestoreKeyReq() {
        // KeyRequest takes this branch when the second inner tag is not 2, so this field order has
        // to stay aligned with that test.
        addComponent(retAsymAlg = new EcAlgorithmIdentifier("retAsymAlg"));
        addComponent(retSymAlg = new CipherParamsSelector("retSymAlg"));
        addComponent(retHashAlg = new DigestAlgorithmId("retHashAlg"));
        addComponent(userCertNo = new IntegerValueNode("userCertNo"));
        addComponent(userPubKey = new SubjectPublicKeyInfo("userPubKey"));
    }
    
    public RestoreKeyReq(String valueName) {
        this();
        setValueFromString(valueName);
    }

    public EcAlgorithmIdentifier getRetAsymAlg() {
        return retAsymAlg;
    }

    public CipherParamsSelector getRetSymAlg() {
        return retSymAlg;
    }

    public DigestAlgorithmId getRetHashAlg() {
        return retHashAlg;
    }

    public IntegerValueNode getUserCertNo() {
        return userCertNo;
    }

    public SubjectPublicKeyInfo getUserPubKey() {
        return userPubKey;
    }

}
