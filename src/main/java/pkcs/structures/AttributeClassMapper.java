/*
 * Maps attribute type identifiers to the ASN.1 class used for their values. It covers PKCS #9
 * attributes and SCEP message attributes. AttributeSet hands this lookup to each ConfigNode as the
 * node is added. ContentInfo creates one for signed data when no lookup was supplied. Any
 * identifier not matched by a branch yields null, and the caller must handle that unknown type.
 */
package pkcs.structures;

import app.asn1.ClassLookup;
import app.asn1.DataValue;
import app.asn1.ObjectIdentifier;
import scep.PkiStatus;
import scep.MessageType;
import scep.RecipientNonce;
import scep.ScepOids;
import scep.SenderNonce;
import scep.TransactionId;
import scep.FailInfo;
import pkcs9.attr.Pkcs9Oids;
import pkcs9.attr.TaggedValue;

import java.io.Serializable;

public class AttributeClassMapper implements ClassLookup, Serializable {
    public static final long serialVersionUID = 1;

    @Override
    public Class<?> resolveClass(ObjectIdentifier valueId) {
        if (Pkcs9Oids.CONTENT_TYPE.equals(valueId)) {
            return ContentTypeAttr.class;
        }
        // The message digest value is kept as a raw DataValue rather than a dedicated attribute
        // class.
        if (Pkcs9Oids.MESSAGE_DIGEST.equals(valueId)) {
            return DataValue.class;
        }
        if (Pkcs9Oids.SIGNING_TIME.equals(valueId)) {
            return SigningTimeAttr.class;
        }
        if (Pkcs9Oids.SMIME_CAPABILITIES.equals(valueId)) {
            return TaggedValue.class;
        }
        if (ScepOids.TRANS_ID.equals(valueId)) {
            return TransactionId.class;
        }
        if (ScepOids.MESSAGE_TYPE.equals(valueId)) {
            return MessageType.class;
        }
        if (ScepOids.PKI_STATUS.equals(valueId)) {
            return PkiStatus.class;
        }
        if (ScepOids.FAIL_INFO.equals(valueId)) {
            return FailInfo.class;
        }
        if (ScepOids.SENDER_NONCE.equals(valueId)) {
            return SenderNonce.class;
        }
        if (ScepOids.RECIPIENT_NONCE.equals(valueId)) {
            return RecipientNonce.class;
        }
        if (ScepOids.EXTENSION_REQ.equals(valueId)) {
        }
        return null;
    }
}
