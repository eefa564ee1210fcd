/*
 * Reads device identifiers (device ID, IMEI, MEID) from the telephony service and always returns a
 * string instead of throwing. Each lookup first tries the public TelephonyManager call. When that
 * yields nothing, it falls back to reflective calls or SystemProperties reads, and every failure
 * is swallowed into an empty result. The IMEI and MEID methods use getDeviceIdForSlot as a last
 * resort, and getPrimaryImei compares the per-slot IMEI results.
 */
package app.http;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class DeviceIdUtils {

    /**------------------- get deviceId -------------------**/

    public static String getDeviceId(Context context) {
        // A null from the direct call counts as empty and triggers the reflective path, which
        // returns "" on failure, so the result is never null.
        String imei = getTelephonyDeviceId(context);
        if (TextUtils.isEmpty(imei)) {
            imei = getDeviceIdViaReflection(context);
        }
        return imei;
    }

    public static String getDeviceIdForSlot(Context context, int slot) {
        // Same fallback order as getDeviceId, but aimed at one SIM slot; a null from the direct
        // call again leads to the reflective lookup.
        String imei = getTelephonyDeviceIdForSlot(context, slot);
        if (TextUtils.isEmpty(imei)) {
            imei = getDeviceIdViaReflectionForSlot(context, slot);
        }
        return imei;
    }

    public static String getSystemProperty(String property) {
        try {
            // Looks up the hidden SystemProperties.get(String, String) by reflection; the second
            // argument "" is the default for an unset key, and invoke ignores clazz as the
            // receiver because get is static.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Class<?>[] paramTypes = new Class<?>[2];
            paramTypes[0] = String.class;
            paramTypes[1] = String.class;
            Method get = clazz.getMethod("get", paramTypes);
            Object[] params = new Object[2];
            params[0] = (String) property;
            params[1] = "";
            return (String) get.invoke(clazz, params);
        } catch (Exception e) {
            //ignored
        }
        return "";
    }

    public static String getDeviceIdViaReflection(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // getDeclaredMethod finds only methods declared on TelephonyManager itself; the object
            // from getDefaultSim is passed unchanged as the int slot argument to getDeviceId(int).
            Method getDefaultSim = TelephonyManager.class.getDeclaredMethod("getDefaultSim");
            Object oWhichSim = getDefaultSim.invoke(tm);

            Method getDeviceId = TelephonyManager.class.getDeclaredMethod("getDeviceId", int.class);
            Object ret = getDeviceId.invoke(tm, oWhichSim);
            // A null result makes toString throw, and the Throwable catch turns that into "".
            return ret.toString();
        } catch (Throwable e) {
            //ignored
        }
        return "";
    }

    public static String getDeviceIdViaReflectionForSlot(Context context, int slotId) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Unlike the default-SIM variant, getMethod on the runtime class also finds public
            // methods that are inherited or declared on a subclass.
            Method getDeviceId = tm.getClass().getMethod("getDeviceId", int.class);
            Object ret = getDeviceId.invoke(tm, slotId);
            return ret.toString();
        } catch (Throwable e) {
            //ignored
        }
        return "";
    }

    public static String getTelephonyDeviceId(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // May return null, which getDeviceId treats the same as an empty string.
                return telephonyManager.getDeviceId();
            }
        } catch (Throwable ignore) {

        }
        return "";
    }

    public static String getTelephonyDeviceIdForSlot(Context context, int slotId) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                return telephonyManager.getDeviceId(slotId);
            }
        } catch (Throwable ignore) {

        }
        return "";
    }

    public static String getImei(Context context) {
        // Slot 0 serves as the default IMEI.
        return getImeiForSlot(context, 0);
    }

    public static String getImeiForSlotLegacy(Context context,int slotId){
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // On API 26 and later getImei(int) is called reflectively; older releases read one
                // system property, so slotId has no effect on that path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Method getImeiMethod = telephonyManager.getClass().getMethod("getImei", int.class);
                    imei = (String) getImeiMethod.invoke(telephonyManager, slotId);
                } else {
                    imei = getSystemProperty("ril.gsm.imei");
                }
            }
        } catch (Exception ex) {
            // ignore
        }
        if (TextUtils.isEmpty(imei)) {
            String deviceId = getDeviceIdForSlot(context, slotId);
            // Only a device ID of at least 15 characters is accepted, so a 14-character value
            // stays out of the IMEI result.
            if (!TextUtils.isEmpty(deviceId) && deviceId.length() >= 15) {
                imei = deviceId;
            }
        }
        return imei;
    }

    public static String getMeid(Context context,int slotId){
        String meid = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Method getMeidMethod = telephonyManager.getClass().getMethod("getMeid", int.class);
                    Object obMeid = getMeidMethod.invoke(telephonyManager, slotId);
                    meid = (String) obMeid;
                } else {
                    // Before API 26 one system property is read and the slot is not used.
                    meid = getSystemProperty("ril.cdma.meid");
                }
            }
        } catch (Exception ex) {
            // ignore
        }

        if (TextUtils.isEmpty(meid)) {
            String deviceId = getDeviceIdForSlot(context, slotId);
            // getDeviceIdForSlot returns "" rather than null when nothing is found, so length can
            // be read directly; only exactly 14 characters is taken as a MEID.
            if (deviceId.length() == 14) {
                meid = deviceId;
            }
        }
        return meid;
    }

    public static String getPrimaryImei(Context context) {
        // activeImei and imeiA both come from slot 0, so they normally match, and slot 1's value
        // is returned whenever it differs from slot 0's, even if it is empty; for example, slot 0
        // "A" and slot 1 "B" gives "B", while both "A" gives "".
        String activeImei  = getImei(context);

        // Without a slot-0 IMEI the method returns "" and never queries slot 1.
        if(TextUtils.isEmpty(activeImei)) return "";

        String imeiA = getImeiForSlot(context, 0);
        String imeiB = getImeiForSlot(context, 1);


        if (!TextUtils.equals(imeiB, activeImei)) {
            return imeiB;
        } else if (!TextUtils.equals(imeiA, activeImei)) {
            return imeiA;
        }

        return "";

    }

    public static String getImeiForSlot(Context context, int slotId) {
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // Same version split as getImeiForSlotLegacy; before API 26 the slot is ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Method getImeiMethod = telephonyManager.getClass().getMethod("getImei", int.class);
                    imei = (String) getImeiMethod.invoke(telephonyManager, slotId);
                } else {
                    imei = getSystemProperty("ril.gsm.imei");
                }
            }
        } catch (Exception ex) {
            // ignore
        }
        if (TextUtils.isEmpty(imei)) {
            // Unlike getImeiForSlotLegacy, any non-empty device ID is accepted here regardless of
            // length, so a 14-character value can come back as the IMEI.
            imei = getDeviceIdForSlot(context, slotId);
        }
        return imei;
    }


}
