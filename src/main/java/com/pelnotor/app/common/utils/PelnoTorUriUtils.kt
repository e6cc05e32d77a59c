package com.pelnotor.app.common.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns

object PelnoTorUriUtils {

    private const val SHARED_FILE_PREFIX = "shared_file."

    fun containsSharedFile(uri: String) = uri.contains(SHARED_FILE_PREFIX)

    fun replaceHttpsWithContentUri(uri: Uri) =
        Uri.parse( uri.toString().replace("https://", "content://"))

    fun removeSharedFilePrefix(uri: Uri) =
        Uri.parse(uri.toString().replaceFirst(SHARED_FILE_PREFIX, ""))

    fun prependSharedFile(uri: String): String =
        uri.replaceFirst("content://", "content://$SHARED_FILE_PREFIX")

    fun replaceContentUriWithHttps(uri: String): String =
        uri.replace("content://", "https://")

    fun getFileNameWithExtensionFromUri(context: Context, uri: Uri): String? {
        // Null when the query returns no cursor or no rows; use closes the cursor.
        return context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (cursor.moveToFirst()) {
                cursor.getString(nameIndex)
            } else null
        }
    }

}
