/*
 * Walks external storage recursively to collect files whose names contain .pfx or .p12, and wraps
 * each path in P12 login parameters. listKeyLoginParams starts scanDirectory at layer 0 with one
 * shared result list. Any exception during the scan yields an empty list rather than a partial
 * one.
 */
package solralio

import android.os.Environment
import app.injection.defaultLogcat
import com.zentafen.nsagsdk.P12LoginParams
import xyz.liut.logcat.LogLevel
import java.io.File
import javax.inject.Inject

class P12FileScanner @Inject constructor() : CertScanner<P12LoginParams> {
    private val extensions = arrayOf(".pfx", ".p12")

    override fun listKeyLoginParams(): List<P12LoginParams> {
        return runCatching {
            // Falls back to /sdcard when the platform returns no directory.
            val sdcard = Environment.getExternalStorageDirectory() ?: File("/sdcard")
            defaultLogcat.println(LogLevel.DEBUG, null, "sdcard = $sdcard", null)
            val certList = mutableListOf<File>()
            scanDirectory(sdcard, 0, certList)
            defaultLogcat.println(LogLevel.INFO, null, "certList = $certList", null)
            certList.map {
                P12LoginParams(it.toString())
            }
        }.getOrElse {
            emptyList()
        }
    }

    private val maxDepth = 3

    private fun scanDirectory(file: File, currentLayer: Int, ret: MutableList<File>) {

        defaultLogcat.println(LogLevel.VERBOSE, null, "sdcard certFileScan = " + file, null)
        // Dot-prefixed entries are skipped, so nothing under a hidden folder is scanned.
        if (file.name.startsWith(".")) {
            return
        }

        if (file.isFile) {
            // Matches by substring, ignoring case, once per extension. A name containing both .pfx
            // and .p12 is therefore added twice.
            file.name.let { fn ->
                extensions.forEach { ext ->
                    if (fn.contains(ext, ignoreCase = true)) {
                        ret.add(file)
                    }
                }
            }
            return
        }

        if (file.isDirectory) {
            // 限制层数
            if (currentLayer > maxDepth) {
                defaultLogcat.println(LogLevel.INFO, null, "file = $file, layer = $currentLayer, break.", null)
                return
            }
            // listFiles returns null for unreadable directories, which are then skipped.
            file.listFiles()?.forEach { scanDirectory(it, currentLayer + 1, ret) }
        }
    }
}
