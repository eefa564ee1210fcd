/*
 * Models a content-type and content pair in which the type identifier decides which object fills
 * the content slot. The constructor adds the type and then the content as the two components. It
 * links the type to encodeContent through a visitor, so the matching content object is installed
 * from the identifier; this covers plain, signed, encrypted and enveloped data, including the
 * CnOidRegistry variants. A ClassLookup set beforehand is passed down to the signer infos of
 * signed data. addPrivateKeyBag fills the pair directly with data content that holds an encoded
 * SafeContents.
 */
package pkcs.structures;

import crypto.cms.CmsOids;

import app.asn1.Asn1Any;
import app.asn1.Asn1Element;
import app.asn1.Asn1EncodeException;
import app.asn1.Asn1Exception;
import app.asn1.Asn1Object;
import app.asn1.Asn1Sequence;
import app.asn1.Asn1Visitor;
import app.asn1.ClassLookup;
import app.asn1.DataValue;
import app.asn.pki.CertificateReader;
import asn1.curves.CnOidRegistry;
import asn1.pkcs8.EncryptedPrivateKeyInfo;
import pkcs9.attr.ExtensionSetAttr;
import pkcs9.attr.Pkcs9Oids;
import pkcs9.attr.SubjectKeyIdentifier;
import pkcs12.Pkcs12Exception;
import pkcs12.Pkcs12Oids;
import pkcs12.SafeBag;
import pkcs12.SafeContents;

import java.security.PrivateKey;

public class ContentInfo extends Asn1Sequence {
    public Asn1Any contentData = new Asn1Any("content");
    public ContentTypeAttr contentType = new ContentTypeAttr("contentType");
    /**
     * Handed to the signer infos of signed data; stays null until setContentEncoder runs or a
     * signed-data type first needs a lookup.
     */
    public ClassLookup mEncoder = null;

    public ContentInfo() {
        addComponent(this.contentType);
        // Header settings 128, 0, 2, true are applied to the content slot only; the type
        // identifier keeps its default header.
        this.contentData.encodeHeader(128, 0, 2, true);
        addComponent(this.contentData);
        // Routes the element the type receives to encodeContent, so the content class follows the
        // type identifier.
        this.contentType.encodeContents(new Asn1Visitor() {
            @Override
            public void visit(Asn1Element elem) throws Asn1Exception {
                ContentInfo.this.encodeContent(elem);
            }
        });
    }

    public ContentInfo(String name) {
        this();
        setValueFromString(name);
    }

    public void setContentEncoder(ClassLookup encoder) {
        this.mEncoder = encoder;
    }

    /**
     * Wraps key in an EncryptedPrivateKeyInfo using pass, salt and iterationCount, and marks it as
     * a PKCS #8 shrouded key bag. It gives the bag friendly-name and local-key-id attributes, the
     * latter built from reader. The encoded single-bag SafeContents is then stored as data
     * content. Each call builds a fresh SafeContents that holds only this bag.
     */
    public void addPrivateKeyBag(byte[] salt, int iterationCount, PrivateKey key, CertificateReader reader, char[] pass, String friendlyName) throws Exception {
        EncryptedPrivateKeyInfo kbag = new EncryptedPrivateKeyInfo(key, pass, salt, iterationCount);
        SafeBag bag = new SafeBag("safeBag");
        bag.getBagIdField().copyFrom((Asn1Element) Pkcs12Oids.pkcs8ShroudedKeyBag);
        bag.getBagValueField().setActual(kbag);
        ExtensionSetAttr den = new ExtensionSetAttr("friendlyName");
        den.setValue((Object) friendlyName);
        bag.addAttribute(Pkcs9Oids.FRIENDLY_NAME, den);
        bag.addAttribute(Pkcs9Oids.LOCAL_KEY_ID, new SubjectKeyIdentifier(reader));
        SafeContents conts = new SafeContents("safeContents");
        conts.addBag(bag);
        // The type is set to data to match the DataContent built below.
        getContentType().copyFrom((Asn1Element) CmsOids.data);
        try {
            Asn1Object dataOctet = new DataContent("data");
            dataOctet.setValue((Object) conts.getContents());
            getContentData().setActual(dataOctet);
        } catch (Asn1EncodeException e2) {
            throw new Pkcs12Exception("Unable to ASN.1 encode the newly created SafeContents", e2);
        }
    }

    // Installs the content object that matches the given content type OID.
    public final void encodeContent(Asn1Element type) throws Asn1Exception {
        Asn1Sequence asn1Object;
        if (type.equals(CmsOids.data)) {
            this.contentData.setActual(new DataContent("data"));
        } else if (type.equals(CmsOids.signedData)) {
            SignedDataStructure nd = new SignedDataStructure("signedData");
            asn1Object = nd;
            // A lookup supplied through setContentEncoder takes precedence; otherwise one
            // AttributeClassMapper is created and reused for later signed-data types on this
            // object.
            if (this.mEncoder == null) {
                this.mEncoder = new AttributeClassMapper();
            }
            nd.setSignerInfosEncoder(this.mEncoder);
            this.contentData.setActual(asn1Object);
        } else if (type.equals(CmsOids.encryptedData)) {
            asn1Object = new EncryptedData("encryptedData");
            this.contentData.setActual(asn1Object);
        } else if (type.equals(CmsOids.digestedData)) {
            // Digested data and TST_INFO content are held as raw DataValue with no further
            // structure.
            this.contentData.setActual(new DataValue());
        } else if (type.equals(Pkcs9Oids.TST_INFO)) {
            this.contentData.setActual(new DataValue());
        } else if (type.equals(CmsOids.envelopedData)) {
            asn1Object = new EnvelopedData("envelopedData");
            this.contentData.setActual(asn1Object);
        }else if (type.equals(CnOidRegistry.envelopedDataOid)) {
            asn1Object = new EnvelopedData("cn_gmj_std_base_security_msg_envelopedData");
            this.contentData.setActual(asn1Object);
        } else if (type.equals(CnOidRegistry.dataOid)) {
            this.contentData.setActual(new DataContent("cn_gmj_std_base_security_msg_data"));
        } else if (type.equals(CnOidRegistry.signedDataOid)) {
            SignedDataStructure nd2 = new SignedDataStructure("cn_gmj_std_base_security_msg_signedData");
            Asn1Sequence asn1Object2 = nd2;
            if (this.mEncoder == null) {
                this.mEncoder = new AttributeClassMapper();
            }
            nd2.setSignerInfosEncoder(this.mEncoder);
            this.contentData.setActual(asn1Object2);
        } else {
            // Any other identifier is rejected before the content slot is touched.
            throw new Asn1Exception("unimplemented pkcs7.ContentType " + type.toString());
        }
    }

    public Asn1Any getContentData() {
        return this.contentData;
    }

    public ContentTypeAttr getContentType() {
        return this.contentType;
    }
}
