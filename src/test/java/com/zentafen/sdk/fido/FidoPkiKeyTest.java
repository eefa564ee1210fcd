package com.zentafen.sdk.fido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Looper;

import com.zentafen.biometric.fingerprint.FingerprintAndrQ;
import com.zentafen.common.CommonUtils;
import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.SharedPreferencesUtil;
import com.zentafen.export.CertApi;
import com.zentafen.kzt.ssologin.IKztUiasMgr;
import com.zentafen.sdk.DrabeVel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicReference;

import standin.platform.PlatformServer;

/**
 * FIDO with the certificate device, as the app sets it up: the fingerprint unlocks the device PIN
 * that genKeypair stored, and the device key signs the registration and the assertion.
 */
@RunWith(RobolectricTestRunner.class)
public class FidoPkiKeyTest {
    private final PlatformServer server = new PlatformServer();

    /**
     * DrabeVel keeps its FIDO manager, the fingerprint prompt its key helper and the key store its
     * keys for the process; each test starts as a new process would.
     */
    private static void forgetKeys() {
        ReflectionHelpers.setField(DrabeVel.getInstance(), "fidoManager", null);
        ReflectionHelpers.setStaticField(FingerprintAndrQ.class, "fingerprintAndrQ", null);
        DrabeVel.getInstance().setCertHelper(null);
        TestAndroidKeyStore.ENTRIES.clear();
    }

    @After
    public void tearDown() {
        forgetKeys();
        server.stop();
    }

    /** Passes the fingerprint prompt, then waits for the FIDO callback. */
    private static ResultBean<String> touch(AtomicReference<ResultBean<String>> result) throws InterruptedException {
        Object session = null;
        for (int i = 0; i < 500 && session == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            session = ReflectionHelpers.getStaticField(ShadowBiometricPrompt.class, "currentAuthenticateSession");
        }
        ShadowBiometricPrompt.reset();
        BiometricPrompt.AuthenticationCallback callback = ReflectionHelpers.getField(session, "callback");
        BiometricPrompt.CryptoObject crypto = ReflectionHelpers.getField(FingerprintAndrQ.newInstance(null), "cryptoObject");
        callback.onAuthenticationSucceeded(new BiometricPrompt.AuthenticationResult(crypto, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC));
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    private static FidoManager.FidoCallback<String> into(AtomicReference<ResultBean<String>> result) {
        return new FidoManager.FidoCallback<String>() {
            @Override
            public void onSuccess(ResultBean<String> resultBean) {
                result.set(resultBean);
            }

            @Override
            public void onCancel() {
                result.set(new ResultBean<>("cancel", "cancel"));
            }
        };
    }

    @Test
    public void deviceKeyRegistersAndLogsIn() throws Exception {
        TestAndroidKeyStore.install();
        forgetKeys();
        server.start(0);
        Application app = RuntimeEnvironment.getApplication();
        CommonUtils.init(app);
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        DrabeVel drabeVel = DrabeVel.getInstance();
        drabeVel.setCertHelper(CertApi.getInstance().getCertHelperImpl());
        assertTrue(drabeVel.initConfigServer(server.configUrl(), null).isSuccess());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AtomicReference<ResultBean<String>> registered = new AtomicReference<>();
        drabeVel.getFidoManager().register(activity, "10001", into(registered));
        assertEquals("0", touch(registered).getCode());
        assertNotNull(SharedPreferencesUtil.getString("com.zentafen.fido"));

        AtomicReference<ResultBean<String>> authenticated = new AtomicReference<>();
        drabeVel.getFidoManager().auth(activity, into(authenticated));
        String response = touch(authenticated).getResultObj();
        IKztUiasMgr uias = drabeVel.getKZTUiasMgr();
        assertTrue(uias.authInit().isSuccess());
        assertTrue(uias.loginByFido(response).isSuccess());
        assertEquals("10001", uias.getUserInfo().getId());
    }
}
