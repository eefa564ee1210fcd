/*
 * Gives a certified key pair a component list of its own: certificate-or-encrypted-certificate, an
 * encrypted private key and publication info. The overridden getters return these components.
 * getCertificate always throws, and the key is read through getPrivateKey instead.
 */
package compat;

import messages.MessageHelper;
import cert.crmf.EncryptedValue;
import cert.crmf.PKIPublicationInfo;
import cmp.CertOrEncCert;
import pkcs.structures.EnvelopedDataStructure;

public class CertifiedKeyPair
    extends cmp.CertifiedKeyPair
{
    public CertOrEncCert certOrEncCert2;
    public EncryptedValue privateKey;
    public PKIPublicationInfo publicationInfo2;

    public CertifiedKeyPair()
    {
        // The base class components are cleared so that only the three below are registered, in
        // this order.
        clearComponents();
        certOrEncCert2 = new CertOrEncCert("certOrEncCert");
        addComponent(certOrEncCert2);
        privateKey = new EncryptedValue("privateKey");
        // The two encodeHeader calls differ only in their second argument, 0 for privateKey and 1
        // for publicationInfo, which keeps the two headers distinct.
        privateKey.encodeHeader(128, 0, 2, true);
        addComponent(privateKey);
        publicationInfo2 = new PKIPublicationInfo("publicationInfo");
        publicationInfo2.encodeHeader(128, 1, 2, true);
        addComponent(publicationInfo2);
    }

    public CertifiedKeyPair(String value)
    {
        this();
        setValueFromString(value);
    }

    @Override
    public CertOrEncCert getCertOrEncCert()
    {
        return certOrEncCert2;
    }

    @Override
    public PKIPublicationInfo getPublicationInfo()
    {
        return publicationInfo2;
    }


    // Ця функція треба для сумісності з базовим класом
    @Override
    public EnvelopedDataStructure getCertificate()
    {
        // Always throws, so any base-class code path that calls getCertificate on this type fails
        // at runtime.
        throw new RuntimeException(MessageHelper.translate(
                "in.the.certifiedkeypair.compatible.class.the.getprivatekeyold.method.should.be.used"));
    }


    /**
     * Returns the live component rather than a copy, so changes made by the caller affect what is
     * encoded.
     */
    public EncryptedValue getPrivateKey()
    {
        return privateKey;
    }
}
