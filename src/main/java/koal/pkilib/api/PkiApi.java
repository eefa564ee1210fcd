/*
 * Exposes one shared PkiApi object that forwards initialization, login, logout and teardown to a
 * NativeAPI held in a static field, and hands out service objects built around that same
 * NativeAPI. The pkiLib native library is loaded and NativeAPI created once, in the static
 * initializer, when the class is first initialized. initialize copies the app's assets into a
 * config directory and passes that directory to NativeAPI.Init. Login, Logout, Uninit and the
 * service getters first check that nativeApi exists and return false or null if it does not.
 */
package koal.pkilib.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import koal.pkilib.api.service.CertHelpService;
import koal.pkilib.api.service.DeviceService;
import koal.pkilib.api.service.EnrollService;
import koal.pkilib.api.service.SignxService;
import koal.pkilib.utils.FileUtils;

public class PkiApi
{
    private static final String TAG = "PkiApi";

    private Context context;
    /**
     * Static and private, so every PkiApi and every service handed out shares this one object; the
     * only assignment is in the static initializer.
     */
    private static NativeAPI nativeApi;

    static
    {
        // If loading fails, the error escapes class initialization, nativeApi is never assigned,
        // and the JVM refuses later use of PkiApi.
        System.loadLibrary("pkiLib");
        nativeApi = new NativeAPI();
    }

    private CertHelpService certHelpService;
    private DeviceService deviceService;
    private EnrollService enrollService;
    private SignxService signxService;

    private PkiApi()
    {
    }


    /**
     * Logs and reports whether the static NativeAPI exists; Login, Logout and the getters call it
     * before touching nativeApi.
     */
    private boolean checkNativeApi()
    {
        if (nativeApi == null)
        {
            Log.e(TAG, "请初始化nativeApi");
            return false;
        } else
        {
            Log.i(TAG, "nativeApi初始化成功");
            return true;
        }
    }

    public static PkiApi getInstance()
    {
        return SingletonInstance.INSTANCE;
    }


    /**
     * The result comes straight from NativeAPI.Login with the three arguments passed unchanged; no
     * native call is made when nativeApi is null.
     */
    public boolean Login(String loginName, String pinCode, String sdPinCode)
    {
        if (!checkNativeApi())
        {
            return false;
        }
        boolean result = false;
        result = nativeApi.Login(loginName, pinCode, sdPinCode);
        Log.d(TAG, "Login: " + result);
        return result;
    }

    public boolean Logout()
    {
        if (!checkNativeApi())
        {
            return false;
        }
        boolean result = false;
        result = nativeApi.LogOut();
        Log.d(TAG, "Logout: " + result);
        return result;
    }

    /**
     * Tests nativeApi for null directly instead of calling checkNativeApi, so it skips that
     * method's logging but still logs the result.
     */
    public boolean Uninit()
    {
        boolean result = false;
        if (nativeApi != null)
        {
            result = nativeApi.Uninit();
        }
        Log.d(TAG, "Uninit: " + result);

        return result;
    }

    /**
     * The service is built on the first call and cached in the field, so later calls return the
     * same object; a null return means nativeApi was missing, so callers must check it.
     */
    public CertHelpService getCertHelpService()
    {
        if (!checkNativeApi())
        {
            Log.e(TAG, "初始化失败，请重试");
            return null;
        }
        if (certHelpService == null)
        {
            certHelpService = CertHelpService.getInstance(nativeApi);
        }
        return certHelpService;
    }

    /**
     * Same lazy, cached pattern as getCertHelpService.
     */
    public DeviceService getDeviceService()
    {
        if (!checkNativeApi())
        {
            Log.e(TAG, "初始化失败，请重试");
            return null;
        }
        if (deviceService == null)
        {
            deviceService = DeviceService.getInstance(nativeApi);
        }
        return deviceService;
    }

    public EnrollService getEnrollService()
    {
        if (!checkNativeApi())
        {
            Log.e(TAG, "初始化失败，请重试");
            return null;
        }
        if (enrollService == null)
        {
            enrollService = EnrollService.getInstance(nativeApi);
        }
        return enrollService;
    }

    public SignxService getSignxService()
    {
        if (!checkNativeApi())
        {
            Log.e(TAG, "初始化失败，请重试");
            return null;
        }
        if (signxService == null)
        {
            signxService = SignxService.getInstance(nativeApi);
        }
        return signxService;
    }

    /**
     * Never throws: any Throwable from the asset copy or from the native Init is printed and
     * turned into false.
     */
    public boolean initialize(Context context, String configPath)
    {
        try
        {
            this.context = context;
            if (TextUtils.isEmpty(configPath))
            {
                // TextUtils.isEmpty is true for both null and "", so either gives the files
                // directory plus "/koal/", with a trailing slash.
                configPath = context.getFilesDir().getAbsolutePath() + "/koal/";
            }
            // Copies assets from the asset root ("" as the source) into configPath before Init
            // runs, and Init receives that same directory.
            FileUtils.releaseAssets(context, "", configPath);
            boolean result = nativeApi.Init(configPath);
            Log.d(TAG, "initialize: " + result);
            return result;
        } catch (Throwable e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Holder for the single instance: INSTANCE is created when this nested class is first
     * initialized, which the JVM does once. Because PkiApi's constructor is private, this is the
     * only PkiApi the code shown creates.
     */
    public static class SingletonInstance
    {
        private static PkiApi INSTANCE = new PkiApi();

        private SingletonInstance()
        {
        }

    }
}
