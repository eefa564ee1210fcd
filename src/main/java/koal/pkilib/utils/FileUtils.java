/*
 * Copies Android asset files into a directory on the device's file system, mirroring their
 * relative paths, and can delete one copied file. releaseAssets walks the asset tree recursively
 * and calls copyAssetsFile for each leaf. Errors are logged or printed, never thrown to the
 * caller.
 */
package koal.pkilib.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtils {

    
    /**
     * Writes the asset to destPath/oneAssetsPath, replacing any existing file and creating missing
     * parents; e.g. asset certs/ca.pem with destPath D ends up at D/certs/ca.pem.
     */
    private static void copyAssetsFile(Context context, String destPath, String oneAssetsPath) {
        File file = new File(destPath, oneAssetsPath);
        Log.e("pki", "copyAssetsFile destPath=" + destPath);

        if (file.exists()) {
            Log.e("pki", "copyAssetsFile file is existed.ready to delete file.");
            file.delete();

        }

	if(!file.getParentFile().exists()){
		file.getParentFile().mkdirs();
		Log.e("pki","copyAssetsFile create path " + file.getParentFile());
	}

        try (InputStream is = context.getAssets().open(oneAssetsPath);
             FileOutputStream fos = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            // Copies in 1 KB chunks until read returns -1, writing only the bytes actually read.
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }

            fos.close();
            is.close();
        } catch (Exception e) {
            Log.e("pki", "copyAssetsFile Exception:" + e.getMessage());
        }

    }

    /**
     * Removes destPath/oneAssetsPath if it exists; a failed delete is not reported.
     */
    public static void deleteFile(String destPath, String oneAssetsPath) {
        File file = new File(destPath, oneAssetsPath);
        Log.e("pki", "deleteFile destPath=" + destPath);

        if (file.exists()) {
            Log.e("pki", "deleteFile file is existed.ready to delete file.");
            file.delete();

        }

    }

    public static void releaseAssets(Context context, String assetsDir, String destPath) {

        // Null, empty or "/" means the asset root, and one trailing slash is dropped, e.g.
        // "certs/" becomes "certs".
        if (TextUtils.isEmpty(assetsDir) || assetsDir.equals("/")) {
            assetsDir = "";
        } else if (assetsDir.endsWith("/")) {
            assetsDir = assetsDir.substring(0, assetsDir.length() - 1);
        }

        // list all files and folders under the 'assetsDir'
        // if 'assetsDir' is a file, the length of return-array is 0.
        // if 'assetsDir' is a empty folder, the length of return-array is 0.
        AssetManager assetManager = context.getAssets();
        try {
            String[] children = assetManager.list(assetsDir);
            if (children.length > 0) {
                for (String asset : children) {
                     // The name check runs on every child, so webkit and images entries are
                     // skipped at every level.
                     if ("webkit".equals(asset)||"images".equals(asset)) {
						continue;
					 }
      
					// Children are joined with File.separator; an entry whose own listing is
					// non-empty is walked as a folder, anything else is copied.
					String assets = !TextUtils.isEmpty(assetsDir) ? (assetsDir + File.separator + asset) : asset;
                    String[] grandChildren = assetManager.list(assets);
                    if (!TextUtils.isEmpty(assets) && grandChildren.length > 0) {
                        // it is a folder, keep looping.
                        releaseAssets(context, assets, destPath);
                    } else {
                        // it is a file, copy bytes directly.
                        copyAssetsFile(context, destPath, assets);
                    }
                }
            } else { // 如果是文件的情况, 以上方法list(xxx)返回的长度是0
                copyAssetsFile(context, destPath, assetsDir);
		Log.d("alex assetsDir= ",assetsDir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
