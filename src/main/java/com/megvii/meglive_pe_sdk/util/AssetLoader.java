/*
 * Reads a bundled asset into memory in 8 KB chunks.
 */
package com.megvii.meglive_pe_sdk.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AssetLoader {
    /** The asset's bytes, or null when the app has no such asset. */
    public static byte[] load(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            // A missing asset and a failed read both end up here, so null does not tell them
            // apart; try-with-resources has already closed the stream.
            return null;
        }
    }
}
