/*
 * Describes a key application request as an ordered ASN.1 sequence of six components: the key type
 * and length, the retAsymAlg, retSymAlg and retHashAlg algorithm choices, and an AppUserInfo
 * block. Each component is held in a public field and also registered with the sequence, so the
 * getters and decoding work on the same objects.
 */
package app.certreq;

import app.asn1.Asn1Sequence;

import app.asn.pki.EcAlgorithmIdentifier;
import app.asn.pki.CipherParamsSelector;

import pkcs.structures.DigestAlgorithmId;

public class AppKeyInfo extends Asn1Sequence {
    public IntegerItem appKeyLen;
    public EcAlgorithmIdentifier appKeyType, retAsymAlg;
    public AppUserInfo appUserInfo;
    public CipherParamsSelector retSymAlg;
    public DigestAlgorithmId retHashAlg;

    public AppKeyInfo() {
        // The addComponent order fixes the field order, and KeyRequest's byte inspection relies on
        // appKeyLen being the second field.
        addComponent(appKeyType = new EcAlgorithmIdentifier("appKeyType"));
        addComponent(appKeyLen = new IntegerItem("appKeyLen"));
        addComponent(retAsymAlg = new EcAlgorithmIdentifier("retAsymAlg"));
        addComponent(retSymAlg = new CipherParamsSelector("retSymAlg"));
        addComponent(retHashAlg = new DigestAlgorithmId("retHashAlg"));
        addComponent(appUserInfo = new AppUserInfo("appUserInfo"));
    }
    
    public AppKeyInfo(String valueName) {
        this();
        setValueFromString(valueName);
    }

    public IntegerItem getAppKeyLen() {
        return appKeyLen;
    }

    public AppUserInfo getAppUserInfo() {
        return appUserInfo;
    }

    public EcAlgorithmIdentifier getAppKeyType() {
        return appKeyType;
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

}
