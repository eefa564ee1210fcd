/*
 * Static file helpers: URI conversion, copying content or assets into local files, size
 * formatting, and a recursive suffix scan of external storage. getPath and copyAssetsFile both
 * write through the private copy helper. That helper creates the parent directory and replaces any
 * existing file at the target.
 */
package com.zentafen.common.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import com.zentafen.common.bean.LocalCertInfoBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件工具类
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * A content URI through the FileProvider "authorityPrefix.fileprovider" from Android 7 on, a
     * file URI before.
     */
    public static Uri getUriFromFile(Context context, File file, String authorityPrefix) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared in the manifest under that name,
            // otherwise getUriForFile throws.
            return FileProvider.getUriForFile(context, authorityPrefix + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * The file path of a file URI; a content URI is copied into the cache directory under its
     * display name and that copy's path is returned.
     */
    public static String getPath(Context context, Uri uri) throws Exception {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Fallback name for when the provider returns no usable display name; the timestamp keeps
        // separate imports from sharing a name.
        String name = "import_" + System.currentTimeMillis();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                // getName removes any directory parts, and the check below rejects empty, "." and
                // "..", so the copy lands directly in the cache directory.
                String displayName = new File(cursor.getString(0)).getName();
                if (!displayName.isEmpty() && !".".equals(displayName) && !"..".equals(displayName)) {
                    name = displayName;
                }
            }
        }
        // A cached file with the same name is overwritten.
        File target = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            copy(in, target);
        }
        return target.getAbsolutePath();
    }

    /**
     * e.g. 1536 gives "1.5 KB".
     */
    public static String readableFileSize(long size) {
        // Zero and negative sizes both print "0 B", which also keeps log10 from receiving a value
        // that is not positive.
        if (size <= 0) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        // group is the largest power of 1024 not above the size, capped at TB. For 1536, log10
        // 1536 / log10 1024 ≈ 1.06, so group is 1 and 1536/1024 gives 1.5 KB.
        int group = Math.min((int) (Math.log10(size) / Math.log10(1024)), units.length - 1);
        // The pattern keeps at most one decimal and groups thousands, so a size beyond the TB
        // range prints as, say, "2,048 TB".
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }

    /**
     * Copies the asset fileName into dir and returns the copy's path, or null when it fails.
     */
    public static String copyAssetsFile(Context context, String dir, String fileName) {
        File target = new File(dir, fileName);
        try (InputStream in = context.getAssets().open(fileName)) {
            copy(in, target);
            return target.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.error(TAG, e);
            // Deletes a partly written copy, so a failed copy leaves no file behind.
            target.delete();
            return null;
        }
    }

    /**
     * Every file on external storage whose name ends with one of the suffixes (case ignored).
     */
    public static List<LocalCertInfoBean> scanFile(List<String> suffixes) {
        List<LocalCertInfoBean> result = new ArrayList<>();
        scanDir(Environment.getExternalStorageDirectory(), suffixes, result);
        return result;
    }

    private static void scanDir(File dir, List<String> suffixes, List<LocalCertInfoBean> result) {
        File[] files = dir.listFiles();
        // listFiles returns null for a directory it cannot read or on an I/O error, and that
        // directory is then skipped.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scanDir(file, suffixes, result);
                continue;
            }
            // Both sides are lowercased so that ".PFX" matches ".pfx"; the bean still keeps the
            // name in its original case.
            String name = file.getName().toLowerCase();
            for (String suffix : suffixes) {
                if (name.endsWith(suffix.toLowerCase())) {
                    result.add(new LocalCertInfoBean(file.getName(), file.getAbsolutePath()));
                    // Stops at the first matching suffix, so a file is added only once even when
                    // several suffixes match.
                    break;
                }
            }
        }
    }

    private static void copy(InputStream in, File target) throws Exception {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(target)) {
            // Copies in 8 KB chunks until read returns -1; closing the input stream is left to the
            // caller.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }
}
