/*
 * Finds certificate-store files through Android's MediaStore and turns each path into P12 login
 * parameters. listKeyLoginParams passes a fixed extension list to queryCertFiles. queryCertFiles
 * asks for a media scan of external storage, builds a LIKE filter over file paths and reads the
 * cursor from the last row to the first.
 */
package solralio

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import app.injection.defaultLogcat
import com.zentafen.nsagsdk.P12LoginParams
import dagger.hilt.android.qualifiers.ApplicationContext
import xyz.liut.logcat.L
import xyz.liut.logcat.LogLevel
import javax.inject.Inject

class MediaStoreCertScanner @Inject constructor(
    @ApplicationContext private val context: Context
) : CertScanner<P12LoginParams> {
    override fun listKeyLoginParams(): List<P12LoginParams> {

        val certFileList = queryCertFiles(
            listOf(
                ".p12",
                ".pfx",
                ".jks",
                ".bks",
            )
        )

        // Only the full path, the first item of each pair, is used; the title is dropped.
        return certFileList.map {
            P12LoginParams(it.first)
        }
    }


    fun queryCertFiles(extension: List<String>): List<Pair<String, String>> {
        // scanFile runs asynchronously and returns at once, so files it indexes may not yet show
        // up in the query below.
        MediaScannerConnection.scanFile(
            context,
            arrayOf(Environment.getExternalStorageDirectory().absolutePath),
            null, null
        )

        val certFileList = mutableListOf<Pair<String, String>>()
        val collection: Uri = MediaStore.Files.getContentUri("external")
        val projection = arrayOf(
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.TITLE,
        )

        // Joins one LIKE clause per extension with OR. For example, [".p12", ".pfx"] gives "_data
        // LIKE '%.p12' OR _data LIKE '%.pfx'".
        val selection = extension.foldIndexed("") { index, acc, s ->
            val selectStr = if (index == 0) {
                acc
            } else {
                "$acc OR "
            }
            selectStr + "${MediaStore.Files.FileColumns.DATA} LIKE '%" + s + "'"
        }

        val query = context.contentResolver.query(
            collection, projection, selection, null, MediaStore.Files.FileColumns.DATE_MODIFIED
        )

        // A null cursor leaves the result list empty.
        if (query != null) {
            // Rows are sorted by modification date ascending, so walking backwards from the last
            // row yields the newest files first.
            if (query.moveToLast()) {
                do {
                    val file = query.getString(0)
                    L.d("test", "data:$file")
                    // Keeps the text after the last slash, so /sdcard/a/b.p12 gives b.p12. A path
                    // with no slash keeps the whole string, because lastIndexOf returns -1.
                    val title = file.substring(file.lastIndexOf("/") + 1)
                    certFileList.add(file to title)
                } while (query.moveToPrevious())
            }
            query.close()
        }
        defaultLogcat.println(LogLevel.ERROR, null, "certFileList = $certFileList", null)
        return certFileList
    }
}
