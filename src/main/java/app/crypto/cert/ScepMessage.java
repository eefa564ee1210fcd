/*
 * Builds SCEP-style CMS messages in two algorithm families, chosen by sm2Enabled: SM2 OIDs from
 * CnOidRegistry, or the standard CMS data, enveloped-data and signed-data OIDs with RSA.
 * buildEnvelope produces the enveloped inner content, buildSignerInfo produces a signer record
 * whose authenticated attributes carry the transaction fields, and buildPkiMessage wraps an
 * encoded envelope and a signer record into the outer signed-data bytes. Hashing, key wrapping and
 * content encryption are left to subclasses through abstract hooks. The two SM2 helpers change
 * byte layouts: toAsn1Signature turns raw SM2 output into an ASN.1 SignedPoint, and
 * fromAsn1Signature pulls a key value out of a PKCS#8 structure.
 */
package app.crypto.cert;

import app.asn1.Asn1Any;
import app.asn1.Asn1Element;
import app.asn1.Asn1EncodeException;
import app.asn1.Asn1Exception;
import app.asn1.Asn1Integer;
import app.asn1.Asn1Sequence;
import app.asn1.DataValue;
import app.asn1.NullValue;
import app.asn1.ObjectIdentifier;

import app.config.ConfigNode;
import app.config.ValueNode;

import app.asn.pki.CertificateReader;

import asn1.curves.CnOidRegistry;
import asn1.pkcs8.PrivateKeyInfo;
import crypto.rsa.RsaOids;

import scep.PkiStatus;
import scep.MessageType;
import scep.RecipientNonce;
import scep.ScepOids;
import scep.SenderNonce;
import scep.TransactionId;
import scep.FailInfo;
import scep.SignedData;

import pkcs9.attr.Pkcs9Oids;

import pkcs.structures.CertificateAttribute;
import pkcs.structures.ContentInfo;
import pkcs.structures.DigestAlgorithmId;
import pkcs.structures.EnvelopedDataStructure;
import pkcs.structures.IssuerSerial;
import pkcs.structures.KeyRecipientInfo;
import pkcs.structures.EnvelopedData;
import crypto.cms.CmsOids;
import pkcs.structures.SignedDataStructure;
import pkcs.structures.SignerInfo;
import pkcs.structures.SigningTimeAttr;

import x509.crl.CertificateList;

import java.io.Serializable;
import java.math.BigInteger;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.PublicKey;
import java.util.Date;
import java.util.List;

/**
 * Abstract base for these message builders; a subclass supplies the certificate revocation lists
 * and the hash and encryption primitives.
 */
public abstract class ScepMessage implements Serializable {
    /**
     * Fixed serialization version, so serialized forms stay compatible while this value is
     * unchanged.
     */
    public static final long serialVersionUID = 1L;

    /**
     * Public and mutable, and read on every call: it picks every content-type and signature OID
     * and decides whether wrapped keys pass through toAsn1Signature, so changing it between the
     * build calls would mix the two algorithm families in one message.
     */
    public boolean sm2Enabled;

    /**
     * Stores only the algorithm-family switch; the builders keep no other state between calls.
     */
    public ScepMessage(boolean sm2Enabled) {
        this.sm2Enabled = sm2Enabled;
    }

    /**
     * Supplies the revocation lists copied into the inner signed data when msgType is "22".
     */
    public abstract List<CertificateList> getCertificates();

    /**
     * Returns a ContentInfo that, on success, holds an EnvelopedData with one recipient (encCert)
     * whose encrypted content is an inner SignedData; on any other status it holds only the data
     * content type and no content. The key named signKey is wrapped for each recipient through
     * encryptContent, and it is also the second argument when the inner content is encrypted.
     * encKey, when non-null, is written as the content-encryption algorithm parameters and is
     * passed through to every encryptContent call. transId, failInfo and both nonces do not affect
     * the result here.
     */
    public ContentInfo buildEnvelope(
        String transId,
        String msgType,
        String pkiStatus,
        String failInfo,
        byte[] senderNonce,
        byte[] recipientNonce,
        byte[] signKey,
        byte[] encKey,
        CertificateReader encCert,
        List<CertificateReader> certChain,
        byte[] encSignKey,
        ObjectIdentifier keyAlgOid,
        ObjectIdentifier digestAlgOid
    ) throws Exception {
        // Build inner envelope.
        ContentInfo envelope = new ContentInfo("envelop");
        // Constant-first equals, so a null pkiStatus falls to the failure branch instead of
        // throwing.
        if (PkiStatus.SUCCESS.equals(pkiStatus)) {
            envelope.getContentType().copyFrom((Asn1Element) getCipherAlgorithm());
            EnvelopedData pkiEnvelope = new EnvelopedData("pkcsPKIEnvelop");
            pkiEnvelope.getVersion().setValue(BigInteger.ZERO);
            KeyRecipientInfo keyRecipient = new KeyRecipientInfo();
            keyRecipient.getVersion().setValue(BigInteger.ZERO);
            IssuerSerial issuerSerial = new IssuerSerial();
            issuerSerial.getIssuer().copyFrom(encCert.getIssuer());
            issuerSerial.getSerialNumber().copyFrom(encCert.getSerialNumber());
            keyRecipient.getIssuerAndSerialNumber().copyFrom(issuerSerial);
            keyRecipient.getKeyEncryptionAlgorithm().getAlgorithm().copyFrom(keyAlgOid);
            keyRecipient.getKeyEncryptionAlgorithm().add(new NullValue());
            // Wraps signKey for the recipient using the encoded public key of encCert under
            // keyAlgOid; how the arguments are used is up to the subclass.
            byte[] encEncKey = encryptContent(
                signKey,
                encCert.getPublicKey().getEncoded(),
                encKey,
                keyAlgOid);
            // SM2 output is re-encoded as ASN.1.
            if (sm2Enabled) {
                // Only the SM2 path re-encodes the wrapped key, so with RSA the raw encryptContent
                // output is stored as is.
                encEncKey = toAsn1Signature(encEncKey);
            }
            keyRecipient.getEncryptedKey().setValue((Object) encEncKey);
            // Selects the SET OF alternative of recipientInfos before adding to it, so the
            // recipient is encoded in that form.
            pkiEnvelope.getRecipientInfos().setElement(pkiEnvelope.getRecipientInfos().getSetOfRecipientInfos());
            pkiEnvelope.getRecipientInfos().getSetOfRecipientInfos().add(keyRecipient);
            pkiEnvelope.getEncryptedContentInfo().getContentType().copyFrom(getDigestAlgorithm());
            // digestAlgOid, despite its name, is used here as the content-encryption algorithm,
            // and the same OID is passed to the content encryptContent call below.
            pkiEnvelope.getEncryptedContentInfo().getContentEncryptionAlgorithm().getAlgorithm().copyFrom(digestAlgOid);
            // With a null encKey the algorithm identifier is written without parameters.
            if (encKey != null) {
                DataValue sequence = new DataValue();
                sequence.setValue((Object) encKey);
                pkiEnvelope.getEncryptedContentInfo().getContentEncryptionAlgorithm().getParameters().setElement(sequence);
            }

            // Inner Sign Data.
            ContentInfo signData = new ContentInfo();
            signData.getContentType().copyFrom((Asn1Element) getSignatureAlgorithm());
            SignedData signatures = new SignedData("scepInnerSignData");
            // Version 1 for the inner SignedData; its encapsulated content type is data, or the
            // SM2 data OID.
            signatures.getVersion().setValue(BigInteger.ONE);
            signatures.getContentInfo().getContentType().copyFrom((Asn1Element) getDigestAlgorithm());
            // Only when encSignKey is given does the inner SignedData carry content: a second
            // envelope holding the encrypted private key.
            if (encSignKey != null) {
                EnvelopedDataStructure envSignData = new EnvelopedDataStructure();
                envSignData.getVersionField().setValue(BigInteger.ONE);
                // Precondition: certChain must be non-empty here, because its first certificate is
                // the recipient of the private-key envelope; an empty list makes get(0) throw.
                CertificateReader certReader = certChain.get(0);
                KeyRecipientInfo keyRecipientInfo = new KeyRecipientInfo();
                keyRecipientInfo.getVersion().setValue(BigInteger.ZERO);
                IssuerSerial envelopIssuerSerial = new IssuerSerial();
                envelopIssuerSerial.getIssuer().copyFrom(certReader.getIssuer());
                envelopIssuerSerial.getSerialNumber().copyFrom(certReader.getSerialNumber());
                keyRecipientInfo.getIssuerAndSerialNumber().copyFrom(envelopIssuerSerial);
                keyRecipientInfo.getKeyEncryptionAlgorithm().getAlgorithm().copyFrom(keyAlgOid);
                keyRecipientInfo.getKeyEncryptionAlgorithm().add(new NullValue());
                byte[] encEnvelopKey = encryptContent(
                    signKey,
                    certReader.getPublicKey().getEncoded(),
                    encKey,
                    keyAlgOid);
                // SM2 output is re-encoded as ASN.1.
                if (sm2Enabled) {
                    encEnvelopKey = toAsn1Signature(encEnvelopKey);
                }
                keyRecipientInfo.getEncryptedKey().setValue((Object) encEnvelopKey);
                envSignData.getRecipientInfos().setElement(envSignData.getRecipientInfos().getSetOfRecipientInfos());
                envSignData.getRecipientInfos().getSetOfRecipientInfos().add(keyRecipientInfo);
                envSignData.getEncryptedContent().getContentType().copyFrom(getDigestAlgorithm());
                // fromAsn1Signature turns the PKCS#8 encSignKey into a 64-byte block (32 zero
                // bytes, then the key value), and that block is the plaintext encrypted with
                // signKey and encKey under digestAlgOid.
                byte[] encSignData = encryptContent(fromAsn1Signature(encSignKey), signKey, encKey, digestAlgOid);
                envSignData.getEncryptedContent().getContentEncryptionAlgorithm().getAlgorithm().copyFrom(digestAlgOid);
                if (encKey != null) {
                    DataValue seq = new DataValue();
                    seq.setValue((Object) encKey);
                    envSignData.getEncryptedContent().getContentEncryptionAlgorithm().getParameters().setElement(seq);
                }
                // Add sm2 sign data.
                envSignData.getEncryptedContent().getEncryptedContent().setValue((Object) encSignData);
                DataValue prvKeyData = new DataValue("prvKeyData");
                // The encoded envelope is stored as octets under the name prvKeyData, so it
                // becomes the inner SignedData's content as opaque bytes.
                prvKeyData.setValue((Object) envSignData.encode());
                signatures.getContentInfo().getContentData().setElement(prvKeyData);
            }
            // Certificate chain and CRLs are mutually exclusive: codes "19", "20" and "21" copy
            // every chain certificate in list order, "22" copies getCertificates(), and any other
            // code adds neither.
            if (msgType.equals("19") || msgType.equals("21") || msgType.equals("20")) {
                // Add certificates.
                for (CertificateReader certReader : certChain) {
                    CertificateAttribute attr = new CertificateAttribute();
                    attr.getCertificate().copyFrom(certReader);
                    // Chooses the certificate alternative of the attribute choice, so the entry is
                    // encoded as a plain certificate.
                    attr.setElement(attr.getCertificate());
                    signatures.getCertificates().add(attr);
                }
            } else if (msgType.equals("22")) {
                for (CertificateList crl : getCertificates()) {
                    signatures.getCrls().add(crl);
                }
            }
            signData.getContentData().setElement(signatures);
            // Logs the inner SignedData before it is encrypted; signData is then encoded a second
            // time for encryption, so both encodings come from the same unchanged tree.
            HexLogger.dump("Inner SignedData", signData.encode());
            // Encrypts the whole encoded inner ContentInfo with signKey and encKey, and the
            // ciphertext becomes the encrypted content of the outer envelope.
            byte[] signDataBytes = encryptContent(signData.encode(), signKey, encKey, digestAlgOid);
            pkiEnvelope.getEncryptedContentInfo().getEncryptedContent().setValue((Object) signDataBytes);
            envelope.getContentData().setElement(pkiEnvelope);
        } else {
            // Failure envelope: only the content type is set, so the encoded ContentInfo has no
            // content field.
            envelope.getContentType().copyFrom((Asn1Element) getDigestAlgorithm());
        }
        return envelope;
    }

    /**
     * Builds the single signer record for the outer message. It identifies the signer by encCert's
     * issuer and serial number, fills authenticated attributes in a fixed order (content type,
     * signing time, message digest, transaction ID, message type, status, failInfo only on
     * non-success, sender nonce, recipient nonce), then sets the signature as encryptKey over the
     * encoded attribute set. The message-digest attribute is hashData over envSignData with
     * keyAlgOid, so it covers exactly the bytes the caller passes.
     */
    public SignerInfo buildSignerInfo(
        byte[] envSignData,
        String transId,
        String msgType,
        String pkiStatus,
        String failInfo,
        byte[] senderNonce,
        byte[] recipientNonce,
        CertificateReader encCert,
        ObjectIdentifier keyAlgOid,
        ObjectIdentifier digestAlgOid
    ) throws Exception {
        // Add signer information.
        SignerInfo signerInfo = new SignerInfo("signerInfo");
        signerInfo.getVersion().setValue(BigInteger.valueOf(1L));
        IssuerSerial undersigned = new IssuerSerial();
        undersigned.getIssuer().copyFrom(encCert.getIssuer());
        undersigned.getSerialNumber().copyFrom(encCert.getSerialNumber());
        signerInfo.getIssuerAndSerialNumber().copyFrom(undersigned);
        // The signer's digest algorithm is taken from keyAlgOid, the same OID given to hashData
        // for the message-digest attribute, with an explicit NULL parameter.
        signerInfo.getDigestAlgorithm().getAlgorithm().copyFrom((Asn1Element) keyAlgOid);
        signerInfo.getDigestAlgorithm().add(new NullValue());

        // contentType
        ConfigNode contentType = new ConfigNode();
        contentType.getTypeNode().copyFrom((Asn1Element) Pkcs9Oids.CONTENT_TYPE);
        Asn1Any contentTypeValue = new ValueNode();
        contentTypeValue.setElement(getDigestAlgorithm());
        contentType.getValueList().add(contentTypeValue);
        signerInfo.getAuthenticatedAttributes().add(contentType);

        // signingTime
        ConfigNode signingTime = new ConfigNode();
        signingTime.getTypeNode().copyFrom((Asn1Element) Pkcs9Oids.SIGNING_TIME);
        Asn1Any any = new ValueNode();
        SigningTimeAttr attr = new SigningTimeAttr();
        // Uses the current clock, so two calls with equal input give different attributes and
        // therefore different signatures.
        attr.getUtcTime().setValue(new Date());
        attr.setElement(attr.getUtcTime());
        any.setElement(attr);
        signingTime.getValueList().add(any);
        signerInfo.getAuthenticatedAttributes().add(signingTime);

        // messageDigest
        ConfigNode messageDigest = new ConfigNode("messageDigest");
        messageDigest.getTypeNode().copyFrom((Asn1Element) Pkcs9Oids.MESSAGE_DIGEST);
        Asn1Any value = new ValueNode();
        DataValue digest = new DataValue();
        // The attribute value is an octet string holding hashData(envSignData, keyAlgOid).
        digest.setValue((Object) hashData(envSignData, keyAlgOid));
        value.setElement(digest);
        messageDigest.getValueList().add(value);
        signerInfo.getAuthenticatedAttributes().add(messageDigest);

        // transID
        ConfigNode transactionId = new ConfigNode("transID");
        transactionId.getTypeNode().copyFrom((Asn1Element) ScepOids.TRANS_ID);
        Asn1Any transactionValue = new ValueNode();
        TransactionId transIdText = new TransactionId();
        transIdText.setValue((Object) transId);
        transactionValue.setElement(transIdText);
        transactionId.getValueList().add(transactionValue);
        signerInfo.getAuthenticatedAttributes().add(transactionId);

        // messageType
        ConfigNode messageType = new ConfigNode("messageType");
        messageType.getTypeNode().copyFrom((Asn1Element) ScepOids.MESSAGE_TYPE);
        Asn1Any messageTypeValue = new ValueNode();
        MessageType messageTypeText = new MessageType();
        messageTypeText.setValue((Object) msgType);
        messageTypeValue.setElement(messageTypeText);
        messageType.getValueList().add(messageTypeValue);
        signerInfo.getAuthenticatedAttributes().add(messageType);

        // pkiStatus
        ConfigNode pkiStatusNode = new ConfigNode("pkiStatus");
        pkiStatusNode.getTypeNode().copyFrom((Asn1Element) ScepOids.PKI_STATUS);
        Asn1Any statusValue = new ValueNode();
        PkiStatus pkiStatusText = new PkiStatus();
        pkiStatusText.setValue((Object) pkiStatus);
        statusValue.setElement(pkiStatusText);
        pkiStatusNode.getValueList().add(statusValue);
        signerInfo.getAuthenticatedAttributes().add(pkiStatusNode);

        // failInfo
        if (!PkiStatus.SUCCESS.equals(pkiStatus)) {
            // Added only when pkiStatus is not the success value (including null), so a success
            // response carries no failInfo attribute.
            ConfigNode failInfoNode = new ConfigNode("failInfo");
            failInfoNode.getTypeNode().copyFrom((Asn1Element) ScepOids.FAIL_INFO);
            Asn1Any failInfoValue = new ValueNode();
            FailInfo failInfoText = new FailInfo();
            failInfoText.setValue((Object) failInfo);
            failInfoValue.setElement(failInfoText);
            failInfoNode.getValueList().add(failInfoValue);
            signerInfo.getAuthenticatedAttributes().add(failInfoNode);
        }

        // senderNonce
        ConfigNode senderNonceNode = new ConfigNode("senderNonce");
        senderNonceNode.getTypeNode().copyFrom((Asn1Element) ScepOids.SENDER_NONCE);
        Asn1Any senderNonceValue = new ValueNode();
        SenderNonce senderNonceOctets = new SenderNonce();
        senderNonceOctets.setValue((Object) senderNonce);
        senderNonceValue.setElement(senderNonceOctets);
        senderNonceNode.getValueList().add(senderNonceValue);
        signerInfo.getAuthenticatedAttributes().add(senderNonceNode);

        // recipientNonce
        ConfigNode recipientNonceNode = new ConfigNode("recipientNonce");
        recipientNonceNode.getTypeNode().copyFrom((Asn1Element) ScepOids.RECIPIENT_NONCE);
        Asn1Any recipientNonceValue = new ValueNode();
        RecipientNonce recipientNonceOctets = new RecipientNonce();
        recipientNonceOctets.setValue((Object) recipientNonce);
        recipientNonceValue.setElement(recipientNonceOctets);
        recipientNonceNode.getValueList().add(recipientNonceValue);
        signerInfo.getAuthenticatedAttributes().add(recipientNonceNode);

        // Signature algorithm follows sm2Enabled: the SM2 signature OID or rsaEncryption, each
        // with a NULL parameter.
        if (sm2Enabled) {
            signerInfo.getDigestEncryptionAlgorithm().getAlgorithm().copyFrom((Asn1Element) CnOidRegistry.algoSm2SignOid);
            signerInfo.getDigestEncryptionAlgorithm().add(new NullValue());
        } else {
            signerInfo.getDigestEncryptionAlgorithm().getAlgorithm().copyFrom((Asn1Element) RsaOids.rsaEncryption);
            signerInfo.getDigestEncryptionAlgorithm().add(new NullValue());
        }
        // Signs the encoded authenticated attributes, not envSignData directly; the digest of
        // envSignData enters only through the messageDigest attribute. keyAlgOid goes into the
        // digestAlgoOid slot and digestAlgOid into the sm2EncAlgoOid slot.
        byte[] encryptedDigest = encryptKey(
            signerInfo.encodeAuthenticatedAttributes(),
            encCert.getPublicKey(),
            keyAlgOid,
            digestAlgOid);
        signerInfo.getEncryptedDigest().setValue((Object) encryptedDigest);
        return signerInfo;
    }

    /**
     * Wraps an envelope and signer record into the outer signed-data message and returns its
     * encoding. It declares one digest algorithm (digestAlgoOid with NULL), embeds
     * envelope.encode() as data-typed octets, includes encCert as the only certificate and
     * signerInfo as the only signer.
     */
    public byte[] buildPkiMessage(
        ObjectIdentifier digestAlgoOid,
        CertificateReader encCert,
        ContentInfo envelope,
        SignerInfo signerInfo
    ) throws Exception {
        // Build pkiMessage.
        ContentInfo request = new ContentInfo();
        request.getContentType().copyFrom((Asn1Element) getSignatureAlgorithm());
        SignedDataStructure data = new SignedDataStructure("SCEP pkiMessage");
        data.getVersion().setValue(BigInteger.valueOf(1L));
        DigestAlgorithmId digestAlgorithm = new DigestAlgorithmId();
        digestAlgorithm.getAlgorithm().copyFrom((Asn1Element) digestAlgoOid);
        digestAlgorithm.add(new NullValue());
        data.getDigestAlgorithms().copyFrom(digestAlgorithm);
        data.getContentInfo().getContentType().copyFrom((Asn1Element) getDigestAlgorithm());
        DataValue envelopePkiMessage = new DataValue("envelopData");
        // The envelope is encoded here, so changes made to it after this call do not reach the
        // output.
        envelopePkiMessage.setValue((Object) envelope.encode());
        data.getContentInfo().getContentData().setElement(envelopePkiMessage);
        CertificateAttribute certificates = new CertificateAttribute();
        certificates.getCertificate().copyFrom(encCert);
        certificates.setElement(certificates.getCertificate());
        data.getCertificates().add(certificates);
        data.getSignerInfos().add(signerInfo);
        // Add to packet.
        request.getContentData().setElement(data);
        return request.encode();
    }

    /**
     * Converts raw SM2 output (point x, point y, cipher text and hash) to the ASN.1 SignedPoint structure.
     */
    public byte[] toAsn1Signature(byte[] jdkSM2Signature) throws Asn1EncodeException {
        // All fixed-width parts are 32 bytes; input length picks among three layouts. Below 132
        // bytes: a 1-byte tag, x, y, a variable cipher and a 32-byte hash; for 116 bytes the
        // cipher is 116-1-96 = 19 bytes. Exactly 132: a 4-byte int skipped, then x, y, a 32-byte
        // cipher and the hash. Above 132: 32 skipped bytes, x, 32 skipped bytes, y, hash, a 4-byte
        // cipher length, then the cipher.
        int keySize = 32;
        byte[] rs = new byte[keySize];
        byte[] s = new byte[keySize];
        byte[] c = new byte[keySize];
        byte[] d = new byte[keySize];

        // Shorter input: tag byte, x, y, cipher text, hash.
        if (jdkSM2Signature.length < 132) {
            ByteBuffer buffer = ByteBuffer.wrap(jdkSM2Signature);
            // skip the leading point tag byte
            ((Buffer) buffer).position(1);
            // Needs at least 97 bytes, since fewer give a negative remainSize and the array
            // allocation throws; the hash is read after the cipher, so the last 32 bytes are the
            // hash.
            int remainSize = jdkSM2Signature.length - 1 - keySize - keySize - keySize;
            // xbytes
            buffer.get(rs);
            // ybytes
            buffer.get(s);
            // cipher bytes, remaining
            c = new byte[remainSize];
            buffer.get(c, 0, remainSize);
            // digest/hash bytes
            buffer.get(d);
        } else {
            int bLen = jdkSM2Signature.length;
            ByteBuffer buffer = ByteBuffer.wrap(jdkSM2Signature);
            ((Buffer) buffer).position(0);
            // 4 + 4 × 32 = 132 bytes, so the whole buffer is consumed.
            if (bLen == 132) {
                // leading int is skipped
                buffer.getInt();
                // xbytes
                buffer.get(rs);
                // ybytes
                buffer.get(s);
                // cipher bytes
                buffer.get(c);
                // digest/hash bytes
                buffer.get(d);
            } else {
                // skip 32 bytes
                ((Buffer) buffer).position(buffer.position() + keySize);
                // rxbytes
                buffer.get(rs);
                // skip 32 bytes
                ((Buffer) buffer).position(buffer.position() + keySize);
                // sybytes
                buffer.get(s);
                // digest bytes
                buffer.get(d);
                // cipher length, then the cipher bytes
                c = new byte[buffer.getInt()];
                // The cipher length comes from the big-endian int before it; if it exceeds the
                // bytes left, ByteBuffer.get throws BufferUnderflowException.
                buffer.get(c);
            }
        }
        // x and y are read as unsigned big-endian integers, so a leading byte of 0x80 or more
        // stays positive.
        SignedPoint point = new SignedPoint();
        point.getX().setValue(new BigInteger(1, rs));
        point.getY().setValue(new BigInteger(1, s));
        point.getHash().setValue((Object) d);
        point.getCipher().setValue((Object) c);
        return point.encode();
    }

    /**
     * Hook returning the digest of data under algoOid, used for the messageDigest attribute.
     */
    public abstract byte[] hashData(byte[] data, ObjectIdentifier algoOid) throws Exception;

    /**
     * Hook returning the signature over the encoded authenticated attributes, made from keyData,
     * the signer's public key and the two OIDs.
     */
    public abstract byte[] encryptKey(byte[] keyData, PublicKey recipientPubKey, ObjectIdentifier digestAlgoOid, ObjectIdentifier sm2EncAlgoOid) throws Exception;

    /**
     * Hook used for every key wrap and every content encryption in buildEnvelope; the meaning of
     * each argument differs by call site and is up to the subclass.
     */
    public abstract byte[] encryptContent(byte[] rawData, byte[] recipientPub, byte[] recipientNonce, ObjectIdentifier algoOid) throws Exception;

    /**
     * Despite the name, returns the data content-type OID, which is used for each encapsulated and
     * encrypted content type.
     */
    public ObjectIdentifier getDigestAlgorithm() {
        return sm2Enabled ? CnOidRegistry.dataOid : CmsOids.data;
    }

    /**
     * Decodes PKCS#8 sm2Key, then decodes its private-key octets as an integer-plus-value sequence
     * and returns a 64-byte array: 32 zero bytes followed by the value. A value shorter than 32
     * bytes leaves zeros at the end; a longer one makes the second put throw
     * BufferOverflowException.
     */
    public final byte[] fromAsn1Signature(byte[] sm2Key) throws Asn1Exception {
        PrivateKeyInfo keyInfo = new PrivateKeyInfo();
        keyInfo.decode(sm2Key);

        byte[] key = (byte[]) keyInfo.getPrivateKey().getValue();
        OidValuePair pair = new OidValuePair();
        pair.decode(key);

        // Takes the second element of the decoded sequence as the raw key bytes.
        byte[] jdkd = (byte[]) pair.getValue5().getValue();
        int keySize = 32;
        byte[] rs = new byte[keySize];
        // 32 zero bytes followed by the key value
        ByteBuffer buffer = ByteBuffer.allocate(keySize * 2);
        buffer.put(rs);
        buffer.put(jdkd);
        return buffer.array();
    }

    /**
     * Returns the enveloped-data content-type OID for the active family, used as the envelope's
     * content type.
     */
    public ObjectIdentifier getCipherAlgorithm() {
        return sm2Enabled ? CnOidRegistry.envelopedDataOid : CmsOids.envelopedData;
    }

    /**
     * Returns the signed-data content-type OID, used for the outer pkiMessage and the inner signed
     * data.
     */
    public ObjectIdentifier getSignatureAlgorithm() {
        return sm2Enabled ? CnOidRegistry.signedDataOid : CmsOids.signedData;
    }

    /**
     * SEQUENCE of an INTEGER then a value element, in that order, used to decode the private-key
     * octets in fromAsn1Signature.
     */
    public static class OidValuePair extends Asn1Sequence {
        public Asn1Integer oid;
        public DataValue value;

        public OidValuePair() {
            // Order of add calls fixes the decode order: the integer first, then the value.
            add(oid = new Asn1Integer());
            add(value = new DataValue());
        }

        public Asn1Integer getOid() {
            return oid;
        }

        /**
         * Returns the second sequence element, whose bytes fromAsn1Signature uses as the key.
         */
        public DataValue getValue5() {
            return value;
        }
    }
}
