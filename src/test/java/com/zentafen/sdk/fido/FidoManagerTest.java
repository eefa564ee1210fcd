package com.zentafen.sdk.fido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Looper;
import android.text.TextUtils;

import com.zentafen.biometric.fingerprint.FingerprintAndrQ;
import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.SharedPreferencesUtil;
import com.zentafen.kzt.ssologin.IKztUiasMgr;
import com.zentafen.sdk.DrabeVel;

import org.junit.After;
import org.junit.Before;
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
 * FIDO register, authenticate (then log in) and deregister through the fingerprint prompt and
 * the platform stand-in server, with the certificate device KoalApp sets up: the fingerprint
 * unlocks the device PIN that genKeypair stored, and the device key signs.
 */
@RunWith(RobolectricTestRunner.class)
public class FidoManagerTest {
    private PlatformServer server;
    private IKztUiasMgr uias;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestAndroidKeyStore.install();
        // DrabeVel keeps the FIDO manager an earlier test (or KoalApp's set-up) made: start afresh.
        ReflectionHelpers.setField(DrabeVel.getInstance(), "fidoManager", null);
        ReflectionHelpers.setStaticField(FingerprintAndrQ.class, "fingerprintAndrQ", null);
        server = new PlatformServer().start(0);
        Application app = RuntimeEnvironment.getApplication();
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        assertTrue(DrabeVel.getInstance().initConfigServer(server.configUrl(), null).isSuccess());
        uias = DrabeVel.getInstance().getKZTUiasMgr();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Passes the fingerprint prompt once it shows, then waits for the FIDO callback's result. */
    private ResultBean<String> touch(AtomicReference<ResultBean<String>> result) throws InterruptedException {
        Object session = null;
        for (int i = 0; i < 500 && session == null; i++) {
            idle();
            session = ReflectionHelpers.getStaticField(ShadowBiometricPrompt.class, "currentAuthenticateSession");
        }
        ShadowBiometricPrompt.reset();
        BiometricPrompt.AuthenticationCallback callback = ReflectionHelpers.getField(session, "callback");
        BiometricPrompt.CryptoObject crypto = ReflectionHelpers.getField(FingerprintAndrQ.newInstance(null), "cryptoObject");
        callback.onAuthenticationSucceeded(new BiometricPrompt.AuthenticationResult(crypto, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC));
        for (int i = 0; i < 500 && result.get() == null; i++) {
            idle();
        }
        return result.get();
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }

    private FidoManager.FidoCallback<String> into(AtomicReference<ResultBean<String>> result) {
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
    public void registerAuthenticateLoginAndDeregister() throws Exception {
        FidoManager fido = DrabeVel.getInstance().getFidoManager();
        AtomicReference<ResultBean<String>> registered = new AtomicReference<>();
        fido.register(activity, "10001", into(registered));
        assertEquals("0", touch(registered).getCode());
        assertFalse(TextUtils.isEmpty(SharedPreferencesUtil.getString("com.zentafen.fido")));

        AtomicReference<ResultBean<String>> authenticated = new AtomicReference<>();
        fido.auth(activity, into(authenticated));
        String response = touch(authenticated).getResultObj();
        assertTrue(uias.authInit().isSuccess());
        assertTrue(uias.loginByFido(response).isSuccess());
        assertEquals("10001", uias.getUserInfo().getId());
        assertEquals(PlatformServer.BAD_REQUEST, uias.loginByFido(response).getCode());

        AtomicReference<ResultBean<String>> deregistered = new AtomicReference<>();
        fido.unregister(activity, into(deregistered));
        assertEquals("0", touch(deregistered).getCode());
    }
}
