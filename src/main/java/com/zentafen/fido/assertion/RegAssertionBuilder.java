/*
 * Builds the Base64 UAF registration assertion as nested tag-length-value records, each made of a
 * 4-byte big-endian tag, a 4-byte length and the value. The outer record wraps the key
 * registration data (the signed data), followed by a basic-full attestation that holds a signature
 * over exactly those signed-data bytes and an empty attestation certificate. The signed data
 * carries the AAID, assertion info, final challenge, key id, counters and Base64 public key in
 * that order, each taken from the base-class helpers and whichever key source is active.
 */
package com.zentafen.fido.assertion;

import android.util.Log;

import com.zentafen.IDeviceMgr;
import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.Base64Utils;
import com.zentafen.fido.bean.RequestResultBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;

public class RegAssertionBuilder extends AssertionBuilder {
    private static final String TAG = "RegAssertionBuilder";

    /**
     * 初始化RegAssertionBuilder
     */
    public RegAssertionBuilder(String fidoSigner, IDeviceMgr deviceMgr) {
        super(fidoSigner, deviceMgr);
        this.deviceMgr = deviceMgr;
    }

    @Override
    public String getAssertions(RequestResultBean requestResultBean) throws Exception {
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();

        // The outer record is the tag, then the total length of both inner records including their
        // 8-byte headers, then the records themselves.
        arrayOutputStream.write(encodeInt(TagsEnum.TAG_UAFV1_REG_ASSERTION.id));
        byte[] bytes = getRegAssertion(requestResultBean);
        arrayOutputStream.write(encodeInt(bytes.length));
        arrayOutputStream.write(bytes);
        return new String(Base64Utils.encode(arrayOutputStream.toByteArray()));
    }

    private byte[] getRegAssertion(RequestResultBean requestResultBean) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(encodeInt(TagsEnum.TAG_UAFV1_KRD.id));
        byte[] signedData = getSignedData(requestResultBean);
        out.write(encodeInt(signedData.length));
        out.write(signedData);
        out.toByteArray();

        out.write(encodeInt(TagsEnum.TAG_ATTESTATION_BASIC_FULL.id));
        // Signs the same signedData array already written under the KRD tag, so the signature
        // covers exactly the bytes sent.
        byte[] attestationBasicFull = getAttestationBasicFull(signedData);
        out.write(encodeInt(attestationBasicFull.length));
        out.write(attestationBasicFull);
        return out.toByteArray();
    }

    private byte[] getAttestationBasicFull(byte[] signedData) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(encodeInt(TagsEnum.TAG_SIGNATURE.id));
        byte[] signature = getSignature(signedData);
        out.write(encodeInt(signature.length));
        out.write(signature);

        out.write(encodeInt(TagsEnum.TAG_ATTESTATION_CERT.id));
        // Empty certificate: the tag is followed by length 0 and no value bytes.
        byte[] bytes = "".getBytes();
        out.write(encodeInt(bytes.length));
        out.write(bytes);

        return out.toByteArray();
    }

    private byte[] getSignedData(RequestResultBean requestResultBean) throws IOException, GeneralSecurityException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(encodeInt(TagsEnum.TAG_AAID.id));
        byte[] aaid = getAAID();
        out.write(encodeInt(aaid.length));
        out.write(aaid);

        out.write(encodeInt(TagsEnum.TAG_ASSERTION_INFO.id));
        byte[] bytes1 = makeAssertionInfo();
        out.write(encodeInt(bytes1.length));
        out.write(bytes1);

        out.write(encodeInt(TagsEnum.TAG_FINAL_CHALLENGE.id));
        byte[] fc = getFC(requestResultBean);
        out.write(encodeInt(fc.length));
        out.write(fc);

        out.write(encodeInt(TagsEnum.TAG_KEYID.id));
        byte[] keyId = getKeyId();
        out.write(encodeInt(keyId.length));
        out.write(keyId);

        out.write(encodeInt(TagsEnum.TAG_COUNTERS.id));
        byte[] bytes = getCounters();
        out.write(encodeInt(bytes.length));
        out.write(bytes);

        out.write(encodeInt(TagsEnum.TAG_PUB_KEY.id));
        byte[] pubKeyId = getPubKeyId();
        out.write(encodeInt(pubKeyId.length));
        out.write(pubKeyId);

        return out.toByteArray();
    }

    private byte[] makeAssertionInfo() {
        ByteBuffer byteBuffer = ByteBuffer.allocate(4);
        // Byte order has no effect on single-byte puts; the result is 00 00 01 01 in array order.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put((byte) 0);
        byteBuffer.put((byte) 0);
        byteBuffer.put((byte) 1);
        byteBuffer.put((byte) 1);
        byte[] array = byteBuffer.array();
        // The clone gives the caller its own array, separate from the buffer's backing array.
        return (byte[]) array.clone();
    }

    private byte[] getPubKeyId() {
        // Stays empty when no local pair is set and the device export fails; a zero-length value
        // is then still written under the public-key tag.
        byte[] bytes = new byte[0];
        if (keyPair != null) {     //原生密钥对不为null
            // Unlike getKeyId, this sends the Base64 text of the encoded key rather than a hash.
            bytes = Base64Utils.encode(keyPair.getPublic().getEncoded());
        } else {
            ResultBean resultBean = deviceMgr.exportPublicKey(1);
            if (resultBean.isSuccess()) {
                bytes = Base64Utils.encode(((byte[]) resultBean.getResultObj()));
            }
        }
        Log.d(TAG, "getPubKeyId: " + new String(bytes));
        return bytes;
    }

}
