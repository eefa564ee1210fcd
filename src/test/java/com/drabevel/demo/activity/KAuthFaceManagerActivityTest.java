/*
 * Tests the face-login setting screen, reached after a password sign-in through account security
 * and login management. The first part writes a liveness model file of the right layout but with
 * the wrong part signs. It then turns the face switch on and accepts gathering, and checks that
 * the model was read while the switch and the saved face state both stay off. The second part
 * marks the user as having a face on the server and deletes it through the screen. It then checks
 * that the server cleared the face and that the screen stays open.
 */
package com.drabevel.demo.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drabevel.StandinApp;
import com.drabevel.uikit.PersistenceBiz;
import com.drabevel.uikit.view.SwitchButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import standin.platform.PlatformServer;

/**
 * Face enrolment from the auth-type settings after a password login: the switch asks the platform whether a face is
 * enrolled, and the liveness step that would gather one ends at the SDK's model check.
 */
@RunWith(RobolectricTestRunner.class)
public class KAuthFaceManagerActivityTest {
    private final StandinApp app;

    public KAuthFaceManagerActivityTest() throws Exception {
        app = new StandinApp().signIn("zhangsan", "Passw0rd").mainScreen();
        app.host.press("tv_account_security");
        app.host.press("ll_login_manage");
        app.host.press("rl_auth_face");
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void enrolmentEndsAtTheModelCheckAndDeleteAsksTheServer() throws Exception {
        // a model of the right form that is not the vendor's: its parts do not have the fixed signs
        byte[] header = "[{\"length\":1,\"sign\":\"a\"},{\"length\":1,\"sign\":\"b\"},{\"length\":1,\"sign\":\"c\"}]"
                .getBytes(StandardCharsets.UTF_8);
        // The file layout is a big-endian int giving the header length, then that many bytes of
        // JSON header listing each part's length and sign, then the parts. Here there are three
        // parts of one byte each, matching the header's lengths.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(
                new File(RuntimeEnvironment.getApplication().getFilesDir(), "meglivepe_model.bin")))) {
            out.writeInt(header.length);
            out.write(header);
            out.write(new byte[]{1, 2, 3});
        }
        SwitchButton faceSwitch = (SwitchButton) app.host.find("sb_default_state");
        app.host.press("sb_default_state");
        app.host.waitFor("the gather question", () -> app.host.screen().contains("去现在采集人脸数据？"));
        app.host.press("确定");
        assertTrue("the model check read the file", ShadowLog.getLogsForTag("MegLive").stream().anyMatch(log -> log.msg.startsWith("jsonArray")));
        assertFalse(faceSwitch.isChoose());
        assertFalse(PersistenceBiz.getFaceState());

        PlatformServer.User zhangsan = app.server.findUser("zhangsan");
        // A face value on the server's user record gives the delete something to remove. The
        // assertNull below then shows the delete request cleared this same record.
        zhangsan.face = "enrolled elsewhere";
        app.host.press("rl_auth_face_delete");
        app.host.press("确定");
        app.host.waitFor("the delete answer", () -> "人脸删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(zhangsan.face);
        assertTrue(app.host.top() instanceof KAuthFaceManagerActivity);
    }
}
