/*
 * Checks two app-wide channels: a package-removed broadcast reaching LiveDataBus observers, and an
 * error toast raised off the main thread. The receiver is called directly rather than through a
 * real broadcast. The toast test drains the main looper before it reads the shown text.
 */
package com.zentafen.common.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.zentafen.common.CommonUtils;
import com.zentafen.common.bean.AppInfo;
import com.zentafen.common.utils.LiveDataBus;
import com.zentafen.common.utils.ToastUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Events through LiveDataBus, and toasts from worker threads. */
@RunWith(RobolectricTestRunner.class)
public class AppInstalledReceiverTest {

    @Test
    public void uninstallReachesTheBusObserver() {
        List<Object> seen = new ArrayList<>();
        // observeForever makes the observer active without a lifecycle owner.
        LiveDataBus.get().with(AppInstalledReceiver.KEY_APP_OPERATE_CHANGE).observeForever(seen::add);

        Intent intent = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone"));
        AppInstalledReceiver.getInstance().onReceive(RuntimeEnvironment.getApplication(), intent);

        // This is checked straight after onReceive, so the event reaches the observer within that
        // call. There must be exactly one AppInfo, with the package name taken from the package:
        // URI.
        assertEquals(1, seen.size());
        assertTrue(seen.get(0) instanceof AppInfo);
        assertEquals("com.example.gone", ((AppInfo) seen.get(0)).getPackageName());
    }

    @Test
    public void toastFromAWorkerThreadShows() throws Exception {
        CommonUtils.init(RuntimeEnvironment.getApplication());
        Thread worker = new Thread(() -> ToastUtils.showError("证书导入失败"));
        worker.start();
        worker.join();
        // Runs whatever the worker posted to the main looper before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("证书导入失败", ShadowToast.getTextOfLatestToast());
    }
}
