/*
 * Serves byte arrays held in two shared maps (file name to bytes, and file name to MIME type) as
 * read-only content URIs. Callers fill the maps first, as LocalServer does after an upload. Every
 * lookup then keys on the URI's last path segment alone, so a URI resolves only while its name is
 * in the map. Reads go through a pipe fed by a background thread or through a short-lived temp
 * file. Query and type calls answer from the same maps.
 */
package com.pelnotor.app.common.utils

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import io.sentry.android.core.performance.AppStartMetrics
import io.sentry.instrumentation.file.SentryFileOutputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class InMemoryFileProvider : ContentProvider() {
    companion object {
        const val TAG = "InMemoryFileProvider"
        // Map lưu trữ file (key là tên file, value là dữ liệu bytes của file)
        val memoryFiles: MutableMap<String, ByteArray> = mutableMapOf()
        // Map lưu trữ MIME type cho mỗi file
        val mimeTypes: MutableMap<String, String> = mutableMapOf()
    }

    override fun onCreate(): Boolean {
        // Reports this provider's creation to Sentry's app-start timing. Returning true tells the
        // system the provider loaded.
        AppStartMetrics.onContentProviderCreate(this)
        AppStartMetrics.onContentProviderPostCreate(this)
        return true
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val key = uri.lastPathSegment
        val data = if (key != null) memoryFiles[key] else null
        if (data == null) throw FileNotFoundException("File not found in memory")
        // The caller gets the read end while a new thread writes all the bytes into the write end,
        // so the data reaches the reader without a file on disk.
        val pipe = ParcelFileDescriptor.createPipe()
        val readPfd = pipe[0]
        val writePfd = pipe[1]
        Thread {
            try {
                val fd = writePfd.fileDescriptor
                SentryFileOutputStream.Factory.create(FileOutputStream(fd), fd).use { out ->
                    out.write(data)
                    out.flush()
                }
            } catch (e: IOException) {
                // Ignore EPIPE or closed pipes, only log others
                val msg = e.message ?: ""
                // EPIPE means the reader closed its end before all bytes were written, which
                // happens when a consumer stops reading early.
                if (!msg.contains("EPIPE")) e.printStackTrace()
            } finally {
                // Closing the write end is what signals end of file to the reader.
                try { writePfd.close() } catch (_: Exception) {}
            }
        }.start()
        return readPfd
    }
    override fun openAssetFile(uri: Uri, mode: String): android.content.res.AssetFileDescriptor? {
        // A missing name or unknown key returns null here, whereas openFile throws
        // FileNotFoundException.
        val fileName = uri.lastPathSegment ?: return null
        val data = memoryFiles[fileName] ?: return null
        val tempFile = createTempFile(fileName, null)
        tempFile.writeBytes(data)
        val pfd = ParcelFileDescriptor.open(tempFile, ParcelFileDescriptor.MODE_READ_ONLY)
        // The open descriptor keeps the data readable, so the file itself can go at once.
        tempFile.delete()
        return android.content.res.AssetFileDescriptor(pfd, 0, data.size.toLong())
    }
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        val fileName = uri.lastPathSegment ?: return null
        val data = memoryFiles[fileName] ?: return null
        // Without a projection the cursor has the two OpenableColumns. Any other requested column
        // is filled with null. For example, asking for DISPLAY_NAME and an unknown column yields
        // one row holding the file name and null.
        val columns = projection ?: arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)
        val cursor = MatrixCursor(columns)
        val row = cursor.newRow()
        for (col in columns) {
            when (col) {
                OpenableColumns.DISPLAY_NAME -> row.add(fileName)
                OpenableColumns.SIZE -> row.add(data.size.toLong())
                else -> row.add(null)
            }
        }
        return cursor
    }
    override fun getType(uri: Uri): String? {
        val fileName = uri.lastPathSegment
        val mimeType = fileName?.let { mimeTypes[it] }
        timber.log.Timber.tag(TAG).d("getType: $fileName -> $mimeType")
        return mimeType
    }
    /**
     * The filter is not applied. The single stored type is returned whenever one exists.
     */
    override fun getStreamTypes(uri: Uri, mimeTypeFilter: String): Array<String>? {
        val fileName = uri.lastPathSegment ?: return null
        val mime = mimeTypes[fileName] ?: return null
        return arrayOf(mime)
    }
    /**
     * Writes through the resolver are accepted as no-ops: nothing is removed, added or changed.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
