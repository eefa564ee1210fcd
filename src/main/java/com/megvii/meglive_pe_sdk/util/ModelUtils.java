/*
 * Supports liveness setup with a cache expiry check, a random hex token, a camera permission check
 * and model unpacking. loadModels reads a length-prefixed JSON header, then each model blob in
 * header order, checks its DeltaCodec sign against both the header and a fixed value, and saves it
 * Base64-encoded in Prefs.
 */
package com.megvii.meglive_pe_sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;

import com.megvii.meglive.pe.liveness.lib.api.DeltaCodec;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ModelUtils {
    public static long getCacheExpire(Context context) {
        long current = System.currentTimeMillis();
        Logger2.log("current", String.valueOf(current));
        long cacheExpire = DeviceUtils2.readCacheExpire(context);
        Logger2.log("cacheExpire", String.valueOf(cacheExpire));
        // An expiry at or before now counts as expired, so callers get either a future timestamp
        // or 0.
        return cacheExpire > current ? cacheExpire : 0L;
    }

    public static String randomHexString() {
        try {
            SecureRandom localSecureRandom = new SecureRandom();
            byte[] seed = new byte[16];
            localSecureRandom.nextBytes(seed);
            // Sixteen random bytes give 32 hex characters; null is returned only if generation
            // throws.
            return bytesToHex(seed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        // Reads exactly the first 16 bytes, so a shorter array throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 16; ++i) {
            String s = Integer.toHexString(bytes[i]);
            // toHexString sign-extends negative bytes, so -102 becomes ffffff9a and keeping the
            // last two characters gives 9a; values 0 to 15 give one digit, so 5 is padded to 05.
            if (s.length() > 3) s = s.substring(6);
            else if (s.length() < 2) s = "0" + String.valueOf(s);

            md5str.append(s);
        }
        return md5str.toString();
    }

    public static boolean loadModels(Context context, String filePath, byte[] bytes) {
        // Fails early only when both sources are empty; a non-empty path is used in preference to
        // the byte array.
        if (TextUtils.isEmpty(filePath) && (bytes == null || bytes.length == 0)) {
            return false;
        }
        InputStream inputStream = null;
        try {
            if (!TextUtils.isEmpty(filePath)) {
                inputStream = new FileInputStream(filePath);
            } else {
                inputStream = new ByteArrayInputStream(bytes);
            }

            // The header is a 4-byte length decoded by LivenessFileReader.readLength, followed by
            // that many bytes of JSON text.
            byte[] jsonLengthByte = new byte[4];
            inputStream.read(jsonLengthByte);
            byte[] jsonByte = new byte[LivenessFileReader.readLength(jsonLengthByte)];
            inputStream.read(jsonByte);
            JSONArray jsonArray = new JSONArray(new String(jsonByte));
            // Index 0 is rect, 1 is lmk and 2 is motion, and the blobs follow the header back to
            // back in that order, so they are read sequentially.
            if (jsonArray.length() != 3) {
                return false;
            }
            Logger2.log("jsonArray", jsonArray.toString());

            JSONObject rectJSONObject = jsonArray.getJSONObject(0);
            int rectModelLength = rectJSONObject.getInt("length");
            String rectSign = rectJSONObject.getString("sign");
            byte[] rectModel = new byte[rectModelLength];
            inputStream.read(rectModel);
            String sign = DeltaCodec.getSign(rectModel);
            // The computed sign must equal both the header value and this fixed digest, so a
            // header rewritten to match altered bytes is still rejected.
            if (
                    !sign.equals(rectSign) ||
                            !sign.equals("164d7b8959d265c36bb34bd612932315c4f4eaa9e6cdd6c6e1ea2787b555e605")
            ) {
                return false;
            }
            // Each model is saved as soon as it passes, so a failure on a later model leaves
            // earlier ones already stored.
            Prefs.putString(context, "rect_model", Base64.encodeToString(rectModel, Base64.DEFAULT));

            JSONObject lmkJSONObject = jsonArray.getJSONObject(1);
            int lmkModelLength = lmkJSONObject.getInt("length");
            String lmkSign = lmkJSONObject.getString("sign");
            byte[] lmkModel = new byte[lmkModelLength];
            inputStream.read(lmkModel);
            sign = DeltaCodec.getSign(lmkModel);
            if (
                    !sign.equals(lmkSign) ||
                            !sign.equals("c6454a550940639167435f199557db51b3cc6606cbffb57f7cb9ab8e4a05a5ab")
            ) {
                return false;
            }
            Prefs.putString(context, "lmk_model", Base64.encodeToString(lmkModel, Base64.DEFAULT));

            JSONObject motionJSONObject = jsonArray.getJSONObject(2);
            int motionModelLength = motionJSONObject.getInt("length");
            String motionSign = motionJSONObject.getString("sign");
            byte[] motionModel = new byte[motionModelLength];
            inputStream.read(motionModel);
            sign = DeltaCodec.getSign(motionModel);
            if (
                    !motionSign.equals(sign) ||
                            !sign.equals("b984ccd84ec6443b22a6f8aeda3ac717756b6039f673c7cb7e1f01c1a38224eb")
            ) {
                return false;
            }
            Prefs.putString(context, "action_model", Base64.encodeToString(motionModel, Base64.DEFAULT));
            // Reached only after all three models passed and were stored.
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public static boolean hasCameraPermission(Context context) {
        boolean hasCamera;
        // 判断摄像头权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasCamera = context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        } else {
            hasCamera = (context.getPackageManager().checkPermission(Manifest.permission.CAMERA, context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
        }
        return hasCamera;
    }
}
