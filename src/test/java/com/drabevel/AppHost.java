package com.drabevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.net.VpnService;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.CaptureManager;
import com.zentafen.biometric.fingerprint.FingerprintAndrQ;
import com.zentafen.sdk.fido.TestAndroidKeyStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Plays Android's part for the app under Robolectric: starts the activities the app asks for
 * (explicit or through the manifest's filters), keeps them as a back stack, hands results back,
 * runs the main thread while the app's worker threads answer, and reads the screen: its texts,
 * the ids of its enabled controls, a PNG.
 */
public class AppHost {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> stackIntents = new ArrayList<>();
    /** Every activity started, in order. */
    public final List<Class<?>> history = new ArrayList<>();
    private static final String PERMISSION_REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";
    /** The system's VPN consent screen, which VpnService.prepare hands out until the user allows the app's VPN. */
    private static final ComponentName VPN_CONSENT = new ComponentName("com.android.vpndialogs", "com.android.vpndialogs.ConfirmDialog");

    {
        // A device's last Wi-Fi scan is a list, empty at worst; Robolectric's is null.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<>());
        ShadowVpnService.setPrepareResult(new Intent().setComponent(VPN_CONSENT));
        // A phone with a fingerprint enrolled, and its Android key store (a stand-in: Robolectric has none).
        TestAndroidKeyStore.install();
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
    }
    private int toastCount;
    private int broadcastCount;
    private long settleStart;
    private long settleStartReal;

    /**
     * Screens of other apps (system settings, a share sheet) the app asked for, in order.
     */
    public final List<Intent> outside = new ArrayList<>();

    /**
     * The device's part of a VPN: establish() hands out a descriptor for the tunnel (a test or the
     * start names this shadow in its config).
     */
    @Implements(VpnService.Builder.class)
    public static class ShadowVpnBuilder {
        @Implementation
        protected ParcelFileDescriptor establish() throws java.io.IOException {
            return ParcelFileDescriptor.open(File.createTempFile("tun", null), ParcelFileDescriptor.MODE_READ_WRITE);
        }
    }

    public Activity launch(Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            outside.add(intent);
            return top();
        }
        ActivityInfo activityInfo = info.activityInfo;
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                stack.get(i).get().finish();
                stack.get(i).pause().stop().destroy();
            }
            stack.clear();
            stackIntents.clear();
        } else if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        try {
            Class<? extends Activity> type = Class.forName(activityInfo.name).asSubclass(Activity.class);
            history.add(type);
            stack.add(Robolectric.buildActivity(type, intent).setup());
            stackIntents.add(intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return top();
    }

    public Activity launchLauncher() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        return launch(main);
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private void dropTop() {
        ActivityController<? extends Activity> controller = stack.remove(stack.size() - 1);
        Intent intent = stackIntents.remove(stackIntents.size() - 1);
        Activity finished = controller.get();
        controller.pause().stop().destroy();
        if (!stack.isEmpty()) {
            Activity parent = top();
            try {
                shadowOf(parent).receiveResult(intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
            } catch (RuntimeException notForResult) {
                // started without a request code
            }
            stack.get(stack.size() - 1).start().resume();
        }
    }

    /**
     * One turn of the host: runs due main-thread work, starts requested activities, removes
     * finished ones. Returns whether anything happened.
     */
    private boolean turn() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        boolean busy = !looper.isIdle();
        // Main-thread work due within 3 s (the app's own delays) counts as work in progress, for
        // 30 s of the app's clock (timers that keep ticking end a settle there).
        long nextTask = looper.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        if (looper.getNextScheduledTaskTime().toMillis() > 0 && nextTask <= 3000
                && SystemClock.uptimeMillis() - settleStart < 30000) {
            busy = true;
        }
        looper.idleFor(Math.max(20, Math.min(nextTask, 1000)), TimeUnit.MILLISECONDS);
        // So does a spinner on screen for 5 s: the app is waiting for its worker threads (or for
        // the user, at a fingerprint prompt).
        for (View root : roots()) {
            busy |= spinning(root) && System.currentTimeMillis() - settleStartReal < 5000;
        }
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (PERMISSION_REQUEST.equals(next.getAction())) {
                grantPermissions(next);
            } else if (VPN_CONSENT.equals(next.getComponent())) {
                allowVpn(next);
            } else {
                launch(next);
            }
            busy = true;
        }
        while (!stack.isEmpty() && top().isFinishing()) {
            dropTop();
            busy = true;
        }
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            ServiceController<? extends Service> service = services.get(next.getComponent().getClassName());
            if (service == null) {
                try {
                    service = Robolectric.buildService(Class.forName(next.getComponent().getClassName()).asSubclass(Service.class), next).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(next.getComponent().getClassName(), service);
            }
            service.withIntent(next).startCommand(0, services.size());
            busy = true;
        }
        while ((next = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> service = services.remove(next.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
            busy = true;
        }
        return busy;
    }

    /**
     * The app's running services (started and not stopped), by class name.
     */
    public final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    private static boolean spinning(View view) {
        if (view instanceof ProgressBar && ((ProgressBar) view).isIndeterminate() && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (spinning(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The user allows what the top activity asked for; the answer comes back as Android hands it
     * on, so the activity may ask again.
     */
    private void grantPermissions(Intent request) {
        String[] permissions = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(app).grantPermissions(permissions);
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[permissions.length]);
        shadowOf(top()).receiveResult(request, Activity.RESULT_OK, answer);
    }

    /** The user allows the app's VPN on the system's consent screen; prepare asks no more. */
    private void allowVpn(Intent request) {
        ShadowVpnService.setPrepareResult(null);
        shadowOf(top()).receiveResult(request, Activity.RESULT_OK, null);
    }

    /**
     * Runs the app until it has been quiet for a while (worker threads included).
     */
    public void settle() {
        settleStart = SystemClock.uptimeMillis();
        settleStartReal = System.currentTimeMillis();
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 20000;
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - quietSince < 600) {
            if (turn()) {
                quietSince = System.currentTimeMillis();
            }
            sleep();
        }
    }

    /**
     * Runs the app until condition holds; fails after 20 s.
     */
    public void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what + "\n" + screen());
            }
            turn();
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The dialogs on screen, oldest first: a dialog goes with the window of the activity that
     * showed it.
     */
    private List<Dialog> dialogs() {
        List<Dialog> dialogs = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (dialog.isShowing() && dialog.getWindow() != null && (!(owner instanceof Activity) || owner == top())) {
                dialogs.add(dialog);
            }
        }
        return dialogs;
    }

    /**
     * The window roots on screen, top-most first: showing dialogs, then the top activity.
     */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = dialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            roots.add(dialogs.get(i).getWindow().getDecorView());
        }
        if (top() != null) {
            roots.add(top().getWindow().getDecorView());
        }
        return roots;
    }

    public View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        for (View root : roots()) {
            View view = id == 0 ? null : root.findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        throw new AssertionError("no view " + idName + " on screen\n" + screen());
    }

    /**
     * Clicks the control with that id (a toolbar menu item too), or else the one showing that
     * text (a list row, say).
     */
    public void press(String idOrText) {
        int id = app.getResources().getIdentifier(idOrText, "id", app.getPackageName());
        View view = null;
        for (View root : roots()) {
            if (id != 0 && pressMenuItem(root, id)) {
                settle();
                return;
            }
            view = view != null ? view : id != 0 ? root.findViewById(id) : withText(root, idOrText);
        }
        if (view == null || !view.isShown()) {
            throw new AssertionError("nothing to press for " + idOrText + "\n" + screen());
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (!view.isEnabled()) {
            throw new AssertionError(idOrText + " is disabled: a user can't press it\n" + screen());
        }
        view.performClick();
        settle();
    }

    /**
     * The user's finger on the sensor, once the fingerprint prompt shows: it passes, and the
     * prompt hands the app its crypto object back.
     */
    public void finger() {
        waitFor("the fingerprint prompt", () -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        Object session = ReflectionHelpers.getStaticField(ShadowBiometricPrompt.class, "currentAuthenticateSession");
        ShadowBiometricPrompt.reset();
        BiometricPrompt.AuthenticationCallback callback = ReflectionHelpers.getField(session, "callback");
        BiometricPrompt.CryptoObject crypto = ReflectionHelpers.getField(FingerprintAndrQ.newInstance(null), "cryptoObject");
        callback.onAuthenticationSucceeded(new BiometricPrompt.AuthenticationResult(crypto, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC));
        settle();
    }

    /**
     * Swipes a pattern over the gesture view with that id: its cells 0-8, row by row.
     */
    public void draw(String idName, int... cells) {
        View pad = find(idName);
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(time, time, action, cell * (cells[i] % 3 + 0.5f), cell * (cells[i] / 3 + 0.5f), 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 0, 0, 0));
        settle();
    }

    /**
     * The scanner screen on top reads a QR code holding text: it answers as zxing's does, and
     * closes.
     */
    public void scan(String text) throws Exception {
        if (!(top() instanceof CaptureActivity)) {
            throw new AssertionError("no scanner screen open\n" + screen());
        }
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = code.get(i % 200, i / 200) ? Color.BLACK : Color.WHITE;
        }
        BarcodeResult read = new BarcodeResult(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, pixels)))), null);
        top().setResult(Activity.RESULT_OK, CaptureManager.resultIntent(read, null));
        top().finish();
        settle();
    }

    /**
     * Another app (package pkg) asks the user to sign it in, as such an app does: a VIEW intent
     * to this app with its auth_params. What it gets back shows on the screen as a broadcast.
     */
    public void openOAuth(String pkg, String appName, String clientId) {
        Bundle params = new Bundle();
        params.putString("pkgName", pkg);
        params.putString("appName", appName);
        params.putString("clientId", clientId);
        launch(new Intent(Intent.ACTION_VIEW).setPackage(app.getPackageName()).putExtra("auth_params", params));
        settle();
    }

    private static View withText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean pressMenuItem(View view, int id) {
        if (view instanceof Toolbar && ((Toolbar) view).getMenu().findItem(id) != null) {
            return ((Toolbar) view).getMenu().performIdentifierAction(id, 0);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (pressMenuItem(((ViewGroup) view).getChildAt(i), id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Types into the view with that id, or into the first text field inside it.
     */
    public void type(String idName, String text) {
        View view = find(idName);
        EditText field = view instanceof EditText ? (EditText) view : firstField(view);
        field.requestFocus();
        field.setText(text);
        settle();
    }

    private static EditText firstField(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText field = firstField(((ViewGroup) view).getChildAt(i));
                if (field != null) {
                    return field;
                }
            }
        }
        return null;
    }

    public void back() {
        List<Dialog> dialogs = dialogs();
        if (!dialogs.isEmpty()) {
            dialogs.get(dialogs.size() - 1).onBackPressed();
        } else {
            top().onBackPressed();
        }
        settle();
    }

    /**
     * What the screen shows: the top activity's name, its texts (empty fields by their hint in
     * brackets), the ids of the enabled controls, and a toast and broadcasts to other apps since
     * the last call.
     */
    public String screen() {
        StringBuilder texts = new StringBuilder();
        StringBuilder controls = new StringBuilder();
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            read(roots.get(i), texts, controls);
        }
        String out = "== " + (top() == null ? "(no activity)" : top().getClass().getSimpleName()) + " ==\n"
                + "texts:    " + texts + "\ncontrols: " + controls + "\n";
        if (ShadowToast.shownToastCount() > toastCount) {
            toastCount = ShadowToast.shownToastCount();
            out += "toast:    " + ShadowToast.getTextOfLatestToast() + "\n";
        }
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        for (; broadcastCount < broadcasts.size(); broadcastCount++) {
            Intent broadcast = broadcasts.get(broadcastCount);
            if (broadcast.getPackage() != null && !broadcast.getPackage().equals(app.getPackageName())) {
                out += "broadcast to " + broadcast.getPackage() + ": " + broadcast.getAction() + " " + broadcast.getExtras() + "\n";
            }
        }
        return out;
    }

    private void read(View view, StringBuilder texts, StringBuilder controls) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString();
            if ((textView.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0) {
                text = text.replaceAll(".", "•");
            }
            if (text.isEmpty() && textView.getHint() != null) {
                text = "[" + textView.getHint() + "]";
            }
            if (!text.isEmpty()) {
                texts.append(texts.length() > 0 ? " | " : "").append(text);
            }
        }
        boolean inputView = view instanceof EditText
                || !view.getClass().getName().startsWith("android") && firstField(view) != null;
        if (view.getId() > 0 && view.isEnabled() && (view.isClickable() || inputView)) {
            try {
                String name = app.getResources().getResourceEntryName(view.getId());
                controls.append(controls.length() > 0 ? ", " : "").append(name);
            } catch (RuntimeException noName) {
                // a view of the framework without a resource name
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                read(((ViewGroup) view).getChildAt(i), texts, controls);
            }
        }
    }

    /**
     * Draws the top activity with its dialogs over it into a PNG file.
     */
    public void savePng(File file) throws Exception {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        List<View> roots = roots();
        for (int i = roots.size() - 2; i >= 0; i--) {
            View dialog = roots.get(i);
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate((bitmap.getWidth() - dialog.getWidth()) / 2f, (bitmap.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
