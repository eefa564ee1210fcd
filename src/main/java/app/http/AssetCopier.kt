/*
 * Copies the named asset files into the app's private files directory, using the same file names.
 * Files are copied in array order. If a copy fails, that file's partial output is deleted, the
 * remaining files are skipped, and the error is logged rather than thrown.
 */
package app.http

import android.content.Context
import app.injection.logThrowable
import java.io.File
import java.io.FileOutputStream
import okhttp3.internal.closeQuietly

object AssetCopier {
    fun copyAssets(ctx: Context, files: Array<String>, force: Boolean = true) {
        val dir = ctx.filesDir.absolutePath
        File(dir).mkdirs()
        val assets = ctx.resources.assets
        runCatching {
            files.forEach { fn ->
                val f = File(dir, fn)
                // When force is false, a file that already exists is left unchanged.
                if (!f.exists() || force) {
                    val inputStream = assets.open(fn)
                    try {
                        val outStream = FileOutputStream(f)
                        try {
                            inputStream.copyTo(outStream, bufferSize = 1024 * 1024)
                            outStream.flush()
                        } catch (e: Throwable) {
                            outStream.closeQuietly()
                            // Deleting the partial copy stops a later call with force false from
                            // treating a truncated file as already copied.
                            f.delete()
                            throw e
                        }
                        outStream.closeQuietly()
                    } finally {
                        inputStream.closeQuietly()
                    }
                }
            }
        }.onFailure { it.logThrowable() }
    }
}
