/*
 * Reads a content Uri's display name and size through the ContentResolver.
 */
package com.zentafen.gmwebview.internal

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns
import xyz.liut.logcat.LogLevel

/**
 * The trailing !! throws NullPointerException when the query returns null or the cursor has no
 * first row.
 */
internal fun Uri.queryFileInfo(contentResolver: ContentResolver): FileUriMetaData =
    contentResolver.query(this, null, null, null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) {
            val displayName: String = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
            LogUtils.logger.println(LogLevel.DEBUG, null, "Display Name: $displayName", null)

            val sizeIndex: Int = cursor.getColumnIndex(OpenableColumns.SIZE)
            // A null SIZE column becomes -1, so -1 means the size is unknown.
            val size: Long = if (!cursor.isNull(sizeIndex)) {
                cursor.getLong(sizeIndex)
            } else {
                -1
            }
            LogUtils.logger.println(LogLevel.DEBUG, null, "Size: $size", null)
            FileUriMetaData(displayName, size)
        } else {
            null
        }
    }!!
