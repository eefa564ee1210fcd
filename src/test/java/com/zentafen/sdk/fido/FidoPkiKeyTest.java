package com.zentafen.sdk.fido;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.hardware.biometrics.BiometricPrompt;

import com.zentafen.IDeviceMgr;
import com.zentafen.biometric.uitls.PkiAlgoImpl;
import com.zentafen.common.CommonUtils;
import com.zentafen.common.utils.Base64Utils;
import com.zentafen.common.utils.SharedPreferencesUtil;
import com.zentafen.export.CertApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * The FIDO PKI key: the fingerprint helper has the certificate device make a key pair, keeps its
 * PIN wrapped by the keystore key, and the device signs FIDO assertions with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FidoPkiKeyTest {

    @Test
    public void genKeypairStoresThePinAndTheKeySigns() throws Exception {
        TestAndroidKeyStore.install();
        CommonUtils.init(RuntimeEnvironment.getApplication());
        IDeviceMgr deviceMgr = CertApi.getInstance().getDeviceMgrImpl();
        deviceMgr.init("device-1", "");

        BiometricPrompt.CryptoObject crypto = new PkiAlgoImpl(deviceMgr).getCryptObjectP();
        String wrapped = SharedPreferencesUtil.getString("com.zentafen.fido");
        assertNotNull(wrapped);
        byte[] publicKey = deviceMgr.exportPublicKey(1).getResultObj();

        // as FidoManager.handlePkiPublic after the fingerprint: unwrap the PIN, open the device
        String pin = new String(crypto.getCipher().doFinal(Base64Utils.decode(wrapped.getBytes())));
        assertTrue(deviceMgr.verifyPin(pin).isSuccess());

        // as AssertionBuilder.getSignature: the device signs the assertion body
        byte[] body = "assertion body".getBytes(StandardCharsets.UTF_8);
        byte[] signature = deviceMgr.signData(body, "2", "4").getResultObj();
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey)));
        verifier.update(body);
        assertTrue(verifier.verify(signature));

        // the next prompt finds the same key again
        deviceMgr.init("device-1", "");
        new PkiAlgoImpl(deviceMgr).getCryptObjectP();
        assertArrayEquals(publicKey, deviceMgr.exportPublicKey(1).getResultObj());
    }
}
