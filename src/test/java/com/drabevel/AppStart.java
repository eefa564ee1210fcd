package com.drabevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;

import standin.gateway.Gateway;
import standin.platform.PlatformServer;
import standin.platform.StandinCrypto;

/**
 * The start command (README): boots the app as Android would under Robolectric, with the
 * platform stand-in server on 127.0.0.1, and walks the steps of -Dsteps, printing and saving
 * (target/app-start/*.png) each screen. Steps, separated by ';': press:ID_OR_TEXT,
 * type:ID=TEXT, back, launch (the app's icon again), finger, draw:ID=CELLS,
 * open:PKG,APP_NAME,CLIENT_ID, scan:TEXT. $CONFIG in a step stands for the stand-in's config
 * server URL, $CODE for the last code it sent (SMS, mail or captcha), $OTP for the current code of
 * the OTP key it handed out last.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a common phone screen (Robolectric's default, 320x470 dp, cuts the start screen's last button)
@Config(qualifiers = "w360dp-h640dp", shadows = AppHost.ShadowVpnBuilder.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        PlatformServer platform = startPlatform();
        System.out.println("platform stand-in: config server URL " + platform.configUrl());
        // The demo's VPN gateway setting: the gateway stand-in, with the platform's users.
        Gateway gateway = new Gateway();
        for (PlatformServer.User user : platform.users.values()) {
            gateway.addUser(user.userName, user.password, user.mobile, false);
        }
        System.setProperty("nsag.host", "127.0.0.1");
        System.setProperty("nsag.port", String.valueOf(gateway.start(0)));
        try {
            AppHost host = new AppHost();
            host.launchLauncher();
            host.settle();
            show(host, 0, "start");
            String[] steps = System.getProperty("steps", "").split(";");
            for (int i = 0; i < steps.length; i++) {
                String step = steps[i].trim().replace("$CONFIG", platform.configUrl());
                String lastCode = "";
                for (String code : platform.codes.values()) {
                    lastCode = code;
                }
                step = step.replace("$CODE", lastCode);
                if (step.contains("$OTP")) {
                    step = step.replace("$OTP", otp(platform.otpUser));
                }
                if (step.isEmpty()) {
                    continue;
                }
                if (step.equals("back")) {
                    host.back();
                } else if (step.equals("launch")) {
                    host.launchLauncher();
                    host.settle();
                } else if (step.startsWith("press:")) {
                    host.press(step.substring(6));
                } else if (step.startsWith("type:")) {
                    String[] field = step.substring(5).split("=", 2);
                    host.type(field[0], field[1]);
                } else if (step.equals("finger")) {
                    host.finger();
                } else if (step.startsWith("draw:")) {
                    String[] pattern = step.substring(5).split("=", 2);
                    host.draw(pattern[0], Arrays.stream(pattern[1].split(",")).mapToInt(Integer::parseInt).toArray());
                } else if (step.startsWith("open:")) {
                    String[] caller = step.substring(5).split(",", 3);
                    host.openOAuth(caller[0], caller[1], caller[2]);
                } else if (step.startsWith("scan:")) {
                    host.scan(step.substring(5));
                } else {
                    throw new IllegalArgumentException("unknown step " + step);
                }
                show(host, i + 1, step);
            }
        } finally {
            gateway.stop();
            platform.stop();
        }
    }

    /**
     * On the port the app's default config server names (8090) when it is free.
     */
    private static PlatformServer startPlatform() throws Exception {
        try {
            return new PlatformServer().start(8090);
        } catch (java.net.BindException busy) {
            return new PlatformServer().start(0);
        }
    }

    /**
     * The code the user's OTP token shows now: of the key being bound, else of the bound one.
     */
    public static String otp(PlatformServer.User user) throws Exception {
        return StandinCrypto.totp(user.otpPending != null ? user.otpPending : user.otpSecret, System.currentTimeMillis());
    }

    private static void show(AppHost host, int n, String step) throws Exception {
        if (host.top() == null) {
            // the app closed (its last screen went back)
            System.out.println("\n[" + n + "] " + step + "\n" + host.screen());
            return;
        }
        File png = new File("target/app-start", String.format("%02d-%s.png", n, host.top().getClass().getSimpleName()));
        host.savePng(png);
        System.out.println("\n[" + n + "] " + step + "\n" + host.screen() + "picture: " + png);
    }
}
