package com.zentafen.sdk.fido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.TextUtils;

import com.drabevel.AppHost;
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
    private AppHost host;
    private IKztUiasMgr uias;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // DrabeVel keeps the FIDO manager an earlier test (or KoalApp's set-up) made: start afresh.
        ReflectionHelpers.setField(DrabeVel.getInstance(), "fidoManager", null);
        ReflectionHelpers.setStaticField(FingerprintAndrQ.class, "fingerprintAndrQ", null);
        server = new PlatformServer().start(0);
        assertTrue(DrabeVel.getInstance().initConfigServer(server.configUrl(), null).isSuccess());
        uias = DrabeVel.getInstance().getKZTUiasMgr();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Passes the fingerprint prompt once it shows, then waits for the FIDO callback's result. */
    private ResultBean<String> touch(AtomicReference<ResultBean<String>> result) {
        host.finger();
        host.waitFor("the FIDO result", () -> result.get() != null);
        return result.get();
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
