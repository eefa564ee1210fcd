package com.zentafen.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Base64加解密工具类
 */
public class Base64Utils {

    /**
     * Output has no line breaks, uses - and _ instead of + and /, and has no trailing '='. For
     * example, bytes 0xFF 0xFE encode as "__4", where DEFAULT gives "//4=" plus a newline.
     */
    public static final int BASE64URL_FLAGS = Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING;

    /**
     * base64转成Bitmap.
     *
     * @param input Base64 string.
     * @return Bitmap object, or null on failure.
     */
    public static Bitmap string2Bitmap(String input) {
        Bitmap decodedByte = null;
        try {
            // Bad Base64 throws and is caught, and non-image bytes make decodeByteArray return
            // null. Either way the caller gets null.
            byte[] encodeByte = Base64.decode(input,
                    Base64.DEFAULT);
            decodedByte = BitmapFactory.decodeByteArray(encodeByte, 0,
                    encodeByte.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decodedByte;
    }

    /**
     * method name:bitmap2String
     * change Bitmap to String
     *
     * @param inputBitmap bitmap to change.
     * @return String object .
     */
    public static String bitmap2String(Bitmap inputBitmap) {
        byte[] bitmapByte;
        String bitmapString;
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        inputBitmap.compress(Bitmap.CompressFormat.PNG, 100, bao);
        bitmapByte = bao.toByteArray();
        // DEFAULT output uses + and / and has line breaks. Read it back with string2Bitmap or
        // decodeDefault, not the URL-safe decode.
        bitmapString = Base64.encodeToString(bitmapByte, Base64.DEFAULT);
        return bitmapString;
    }

    /**
     * method name:encode
     * change byte[] to byte[], using URL-safe flags.
     *
     * @param pbyteInput bytes to encode.
     * @return byte[] object .
     */
    public static byte[] encode(byte[] pbyteInput) {
        byte[] bitmapByte;

        // use URL_SAFE & NO_WRAP, combine by "|", NO_PADDING
        bitmapByte = Base64.encode(pbyteInput, BASE64URL_FLAGS);

        return bitmapByte;
    }

    /**
     * method name:encodeToString
     * change byte[] to String, using URL-safe flags.
     *
     * @param pbyteInput bytes to encode.
     * @return String object.
     */
    public static String encodeToString(byte[] pbyteInput) {
        String bitmapString;

        // use URL_SAFE & NO_WRAP, combine by "|", NO_PADDING
        bitmapString = encodeToString(pbyteInput, BASE64URL_FLAGS);
        return bitmapString;
    }

    /**
     * method name:encodeToString
     * change byte[] to String,use custom param.
     *
     * @param pbyteInput bytes to encode.
     * @param pFlags Base64 flags.
     * @return String object.
     */
    public static String encodeToString(byte[] pbyteInput, int pFlags) {
        String bitmapString;

        bitmapString = Base64.encodeToString(pbyteInput, pFlags);
        return bitmapString;
    }

    /**
     * method name:decode
     * change String to byte[], using URL-safe flags.
     *
     * @param pstrInput string to decode.
     * @return byte[] object .
     */
    public static byte[] decode(String pstrInput) {
        byte[] bitmapByte;

        // Base64 text is ASCII, so the platform default charset gives the same bytes.
        bitmapByte = decode(pstrInput.getBytes());
        return bitmapByte;
    }

    /**
     * method name:decodeDefault
     * change String to byte[],use Base64.Default param.
     *
     * @param pstrInput string to decode.
     * @return byte[] object .
     */
    public static byte[] decodeDefault(String pstrInput) {
        byte[] bitmapByte;

        bitmapByte = Base64.decode(pstrInput.getBytes(), Base64.DEFAULT);
        return bitmapByte;
    }

    /**
     * method name:decodeDefault
     * change base64 encoded array to byte[],use Base64.Default param.
     *
     * @param pstrInput bytes to decode.
     * @return byte[] object.
     */
    public static byte[] decodeDefault(byte[] pstrInput) {
        byte[] bitmapByte;

        bitmapByte = Base64.decode(pstrInput, Base64.DEFAULT);
        return bitmapByte;
    }

    /**
     * method name:decode
     * change base64 encoded array to byte[], using URL-safe flags.
     *
     * @param pbyteInput bytes to decode.
     * @return byte[] object.
     */
    public static byte[] decode(byte[] pbyteInput) {
        byte[] bitmapByte;

        // Expects the URL-safe - and _ alphabet that encode produces, not DEFAULT output.
        bitmapByte = Base64.decode(pbyteInput, BASE64URL_FLAGS);
        return bitmapByte;
    }

    /**
     * method name:decodeToString
     * encodes byte[] to a String using URL-safe flags.
     *
     * @param pbyteInput bytes to encode.
     * @return String object .
     */
    public static String decodeToString(byte[] pbyteInput) {

        return Base64.encodeToString(pbyteInput, BASE64URL_FLAGS);
    }

}
