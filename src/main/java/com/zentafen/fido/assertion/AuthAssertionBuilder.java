/*
 * Builds a FIDO UAF authentication assertion and returns it Base64-encoded. getAssertions first
 * assembles the signed data from values supplied by the AssertionBuilder base, such as the AAID, a
 * random nonce, the final challenge of the request, the key id and the counters. It then signs
 * those exact bytes and wraps the signed data and the signature in one outer
 * authentication-assertion record. Each record is written as the encoded tag id, the encoded value
 * length, then the value.
 */
package com.zentafen.fido.assertion;

import com.zentafen.IDeviceMgr;
import com.zentafen.common.utils.Base64Utils;
import com.zentafen.fido.bean.RequestResultBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Builds the authentication assertion: the signed data (AAID, assertion info, authenticator
 * nonce, final challenge, transaction hash, key id, counters) followed by its signature, as
 * nested tag/length/value records like RegAssertionBuilder.
 */
public class AuthAssertionBuilder extends AssertionBuilder {

    public AuthAssertionBuilder(String fidoSigner, IDeviceMgr deviceMgr) {
        super(fidoSigner, deviceMgr);
    }

    @Override
    public String getAssertions(RequestResultBean requestResultBean) throws Exception {
        ByteArrayOutputStream value = new ByteArrayOutputStream();
        // The signature is computed over the same signedData array that is written, so the two
        // must stay in step.
        byte[] signedData = getSignedData(requestResultBean);
        writeTlv(value, TagsEnum.TAG_UAFV1_SIGNED_DATA, signedData);
        writeTlv(value, TagsEnum.TAG_SIGNATURE, getSignature(signedData));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The outer record's length is the total size of both inner records, tags and lengths
        // included.
        writeTlv(out, TagsEnum.TAG_UAFV1_AUTH_ASSERTION, value.toByteArray());
        return new String(Base64Utils.encode(out.toByteArray()));
    }

    private byte[] getSignedData(RequestResultBean requestResultBean) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTlv(out, TagsEnum.TAG_AAID, getAAID());
        // authentication mode 1 (user verified), signature algorithm 1
        writeTlv(out, TagsEnum.TAG_ASSERTION_INFO, new byte[]{0, 0, 1, 1, 0});
        // The nonce is the bytes of the text from get32Random, encoded with the platform's default
        // charset.
        writeTlv(out, TagsEnum.TAG_AUTHENTICATOR_NONCE, get32Random().getBytes());
        writeTlv(out, TagsEnum.TAG_FINAL_CHALLENGE, getFC(requestResultBean));
        // An empty transaction hash still gets its own record, with length 0.
        writeTlv(out, TagsEnum.TAG_TRANSACTION_CONTENT_HASH, new byte[0]);
        writeTlv(out, TagsEnum.TAG_KEYID, getKeyId());
        writeTlv(out, TagsEnum.TAG_COUNTERS, getCounters());
        return out.toByteArray();
    }

    /**
     * For a value of n bytes this writes encodeInt(tag.id), then encodeInt(n), then the n bytes. A
     * null value fails at value.length.
     */
    private void writeTlv(ByteArrayOutputStream out, TagsEnum tag, byte[] value) throws IOException {
        out.write(encodeInt(tag.id));
        out.write(encodeInt(value.length));
        out.write(value);
    }
}
