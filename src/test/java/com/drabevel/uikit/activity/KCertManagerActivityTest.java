/*
 * Covers two ways a certificate reaches the app. In the first, a PFX built by TestPfx is written
 * to external storage before sign-in and found by the certificate manager's import list. It is
 * rejected with a wrong password, then imported with the right one. In the second, certificate
 * login with the pki_cert config finds no certificate and moves to the CDS screen. That form is
 * filled with the server's captcha and a PIN, and after issuance the login screen lists the new
 * certificate.
 */
package com.drabevel.uikit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.zentafen.kzt.smf.TestPfx;
import com.drabevel.StandinApp;
import com.drabevel.uikit.activity.login.KLoginActivity;
import com.drabevel.uikit.activity.login.cds.KLoginByCdsActivity;
import com.drabevel.uikit.activity.setting.KAccountSecurityActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/**
 * Certificates: a PFX file in storage imported with its password through the certificate
 * manager; a certificate issued by the CDS server when the certificate login finds none.
 */
@RunWith(RobolectricTestRunner.class)
public class KCertManagerActivityTest {
    private final StandinApp app;

    public KCertManagerActivityTest() throws Exception {
        app = new StandinApp();
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void importAPfxFoundInStorage() throws Exception {
        // The file is written under Download in external storage before signing in, so the import
        // list shown later can include it with its absolute path.
        File pfx = new File(Environment.getExternalStorageDirectory(), "Download/zhangsan.pfx");
        pfx.getParentFile().mkdirs();
        Files.write(pfx.toPath(), new TestPfx("zhangsan", "Pfx12345").pfx);
        app.signIn("zhangsan", "Passw0rd");
        app.host.launch(new Intent(RuntimeEnvironment.getApplication(), KAccountSecurityActivity.class));
        app.host.press("tv_cert_manager");
        app.host.press("导入证书");
        assertTrue(app.host.screen(), app.host.screen().contains("zhangsan.pfx | " + pfx.getAbsolutePath()));
        app.host.press("btn_confirm");

        // The wrong password comes first; after its refusal the test opens the import list again
        // and confirms the same file before typing the right password.
        app.host.type("et_content", "wrong");
        app.host.press("tv_right_btn");
        app.host.waitFor("the refusal", () -> "读取证书失败，请检查证书文件和密码[-1]".equals(ShadowToast.getTextOfLatestToast()));
        app.host.press("导入证书");
        app.host.press("btn_confirm");
        app.host.type("et_content", "Pfx12345");
        app.host.press("tv_right_btn");
        app.host.waitFor("the imported certificate", () -> app.host.screen().contains("zhangsan | 颁发者: zhangsan"));
    }

    @Test
    public void cdsIssuesACertificateWhenTheCertificateLoginHasNone() {
        app.host.launch(new Intent(RuntimeEnvironment.getApplication(), KLoginActivity.class).putExtra("authnConfigKey", "pki_cert"));
        app.host.press("btn_login_cert");
        assertTrue(app.host.top() instanceof KLoginByCdsActivity);
        // Keeps the value of the last entry, in the map's iteration order, whose key starts with
        // captcha:, so captcha stays null if the server stored none.
        String captcha = null;
        for (Map.Entry<String, String> code : app.server.codes.entrySet()) {
            captcha = code.getKey().startsWith("captcha:") ? code.getValue() : captcha;
        }
        app.host.type("et_username", "zhangsan");
        app.host.type("et_pwd", "Passw0rd");
        app.host.type("et_verify_code", captcha);
        app.host.type("et_pin", "123456");
        app.host.type("et_confirm_pin", "123456");
        app.host.press("btn_login");
        app.host.waitFor("the certificate", () -> app.host.top() instanceof KLoginActivity);
        assertEquals("证书签发成功", ShadowToast.getTextOfLatestToast());

        // Pressing certificate login again now shows the certificate chooser with the issued
        // certificate instead of leading to the CDS screen.
        app.host.press("btn_login_cert");
        assertTrue(app.host.screen(), app.host.screen().contains("请选择证书 | zhangsan"));
    }
}
