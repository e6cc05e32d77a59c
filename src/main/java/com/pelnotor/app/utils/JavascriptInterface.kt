/*
 * Connects a WebView page to the Android app: page script calls the methods marked
 * @JavascriptInterface, and most pass their argument on to one of the constructor's callbacks,
 * some after posting to the main thread through mainHandler. A blob download runs in two steps.
 * getBase64StringFromBlobUrl builds a script that fetches the blob, reads it as a data URL and
 * calls getBase64FromBlobData on an object named Android. That call decodes the bytes, writes them
 * to public storage, scans them and posts a notification that opens the file. guessFileNameCompat
 * names the saved file, and the clipboard methods place either a content URI or trimmed text on
 * the primary clip.
 */
package com.pelnotor.app.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle
import android.util.Base64
import android.webkit.URLUtil
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider

import com.google.gson.Gson
import com.pelnotor.app.R
import com.pelnotor.app.common.data.model.resolve
import com.pelnotor.app.common.data.preferences.Preferences
import com.pelnotor.app.utils.model.AppTheme
import com.pelnotor.app.utils.model.BiometryOptions

import io.sentry.instrumentation.file.SentryFileOutputStream

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

import kotlin.ranges.random

import timber.log.Timber

/**
 * WebView calls these methods on a thread of its own, not the main thread, so only the ones
 * wrapped in runOnMain reach their callback on the UI thread; authToken, call, saveAccessToken,
 * setLanguage, reboot and setTheme invoke theirs on the calling thread.
 */
class JavascriptInterface(
    private val context: Context,
    private val preferences: Preferences,
    private val onLoadedWebView: (String) -> Unit,
    private val onAuthTokenReceived: (String) -> Unit,
    private val callInit: (String) -> Unit,
    private val accessToken: (String) -> Unit,
    private val removeAccessToken: () -> Unit,
    private val onSetLanguageCalled: (String) -> Unit,
    private val rebootCalled: () -> Unit,
    private val onThemeReceived: (appTheme: AppTheme) -> Unit,
    private val requireBiometricAuthorization: () -> Unit,
    private val onOpenExternalLink: (link: String) -> Unit,
    private val onSetBiometry: (options: BiometryOptions) -> Unit,
) {

    private val gson = Gson()
    /**
     * Bound to the main looper, so blocks posted here run on the UI thread in the order they were
     * posted.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    @android.webkit.JavascriptInterface
    fun getAppVersion() = "android:3.0.4"

    @android.webkit.JavascriptInterface
    fun onClipboardFileUploaded(uri: String) {
        val uriUpload = Uri.parse(uri)
        Timber.tag(TAG).d("onClipboardFileUploaded: $uri")
        // Content URIs from this app's own provider are refused, and so are those with no
        // authority or one that resolves to no provider; URIs with any other scheme, such as file,
        // pass this check.
        if (isOwnContentUri(uriUpload)) {
            Timber.tag(TAG).w("onClipboardFileUploaded: ignoring app content uri")
            return
        }
        // ClipData.newUri asks the resolver for the URI's MIME types to fill the clip description;
        // the separately fetched mimeType below is only logged.
        val uriFile = ClipData.newUri(context.getContentResolver(), "URI", uriUpload)
        val mimeType: String? =
            context.contentResolver?.getType(uriUpload)
        Timber.tag("Clipboard").d("MIME type: $mimeType")
        val clip = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clip.setPrimaryClip(uriFile)
    }

    @android.webkit.JavascriptInterface
    fun onCopyToClipboard(data: String) {
        runOnMain {
            val clip = context.getSystemService(ClipboardManager::class.java)!!
            // The clipboard is first overwritten with an empty plain-text clip, and the real clip
            // replaces it afterwards.
            clip.setPrimaryClip(ClipData.newPlainText("", ""))
            // A fresh random label on each call means two copies of the same text still carry
            // different labels.
            val label = UUID.randomUUID().toString()
            // The text is trimmed first, so "  abc\n" is copied as "abc".
            val clipData = ClipData.newPlainText(label, data.trim())

            // attaches an empty extras bundle to the clip description
            clipData.description.extras = PersistableBundle()
            clip.setPrimaryClip(clipData)
        }
    }

    @android.webkit.JavascriptInterface
    fun onLoaded() {
        runOnMain {
            // The callback always gets the fixed string "Loaded".
            onLoadedWebView("Loaded")
        }
    }

    @android.webkit.JavascriptInterface
    fun authToken(token: String) {
        this.onAuthTokenReceived.invoke(token)
    }

    @android.webkit.JavascriptInterface
    fun call(json: String) {
        this.callInit.invoke(json)
    }

    @android.webkit.JavascriptInterface
    fun saveAccessToken(json: String) {
        this.accessToken.invoke(json)
    }

    @android.webkit.JavascriptInterface
    fun removeAccessToken(message: String) {
        runOnMain {
            this.removeAccessToken.invoke()
        }
    }

    @android.webkit.JavascriptInterface
    fun setLanguage(lang: String) {
        this.onSetLanguageCalled.invoke(lang)
    }


    /**
     * Writes the decoded bytes to a public external directory and then scans the file, notifies
     * and shows a toast. Any exception in the try block, including a decode failure or a
     * FileProvider path error, ends in the "Failed to save file" toast instead of reaching the
     * caller.
     */
    @Throws(IOException::class)
    private fun convertBase64StringToFileAndStoreIt(
        base64Data: String,
        mimeType: String,
        contentDisposition: String,
        initialUrl: String,
    ) {
        Timber.d("convertBase64StringToFileAndStoreIt called with mimeType: $mimeType, contentDisposition: $contentDisposition, initialUrl: $initialUrl")

        val fileName = guessFileNameCompat(initialUrl, contentDisposition, mimeType)
        // The folder comes from the MIME prefix: "image/png" goes to Pictures, "video/mp4" to
        // Movies, and anything else, such as "audio/mpeg", to Downloads.
        val pathDir = when {
            mimeType.startsWith("image/") -> Environment.DIRECTORY_PICTURES // Save images to Pictures directory
            mimeType.startsWith("video/") -> Environment.DIRECTORY_MOVIES // Save videos to Movies directory
            else -> Environment.DIRECTORY_DOWNLOADS // Default to Downloads directory
        }
        val file =
            File(Environment.getExternalStoragePublicDirectory(pathDir), fileName)

        try {
            // The data URL prefix is removed whatever type it names. For example,
            // "data:image/png;base64,iVBOR..." becomes "iVBOR...". Input that does not decode
            // throws, and the catch below handles it.
            val fileBytes =
                Base64.decode(
                    base64Data.replaceFirst("^data:[^,]*;base64,".toRegex(), ""),
                    Base64.DEFAULT
                )
            // Opening with append set to false truncates a file that already has this name, so a
            // repeated download overwrites it.
            val os = SentryFileOutputStream.Factory.create(FileOutputStream(file, false), file, false)
            // use closes the stream even when write throws.
            os.use {
                it.write(fileBytes)
                it.flush()
            }

            if (file.exists()) {
                // Scanning for media files to be visible in the gallery app
                MediaScannerConnection.scanFile(
                    context,
                    arrayOf(file.absolutePath),
                    arrayOf(mimeType),
                    null
                )

                // Creating intent to open file after download
                val intent = Intent(Intent.ACTION_VIEW)
                // The authority is packageName + ".provider", so a provider with that authority
                // must cover the public folder, or getUriForFile throws.
                intent.setDataAndType(
                    FileProvider.getUriForFile(
                        context,
                        context.packageName + ".provider",
                        file
                    ), mimeType
                )

                // Lets whichever app handles the view intent read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                // FLAG_IMMUTABLE stops the app that receives the pending intent from changing it.
                val resIntent = PendingIntent.getActivity(
                    context,
                    1,
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

                NotificationCompat.Builder(context, "MYCHANNEL").let {
                    it.setContentTitle("File downloaded")
                    it.setContentText("You have got something new!")
                    it.setSmallIcon(R.drawable.round_download_done_24)
                    it.setAutoCancel(true)
                    it.setContentIntent(resIntent)
                    return@let it
                }.let {
                    (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).let { manager ->
                        manager.createNotificationChannel(
                            NotificationChannel(
                                "MYCHANNEL", "Downloads", NotificationManager.IMPORTANCE_LOW
                            )
                        )
                        // A random id from 1 to 1000 keeps successive downloads as separate
                        // notifications unless two happen to draw the same id, in which case the
                        // newer replaces the older.
                        manager.notify((1..1000).random(), it.build())
                        return@let manager to it
                    }
                }
            }
            // The toast shows whenever no exception was thrown, even if the exists check failed.
            Toast.makeText(context, "File downloaded!", Toast.LENGTH_SHORT).show()

        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, "Failed to save file", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Target of the script built by getBase64StringFromBlobUrl, where base64 is the full data URL
     * that FileReader produced.
     */
    @android.webkit.JavascriptInterface
    @Throws(IOException::class)
    fun getBase64FromBlobData(
        base64: String,
        mimeType: String,
        contentDisposition: String,
        initUrl: String
    ) {
        convertBase64StringToFileAndStoreIt(base64, mimeType, contentDisposition, initUrl)
    }

    @android.webkit.JavascriptInterface
    fun reboot() {
        rebootCalled()
    }

    @android.webkit.JavascriptInterface
    fun setTheme(theme: String?) {
        Timber.tag(TAG).d("setTheme: $theme")
        // A null theme is ignored without calling the callback.
        if (theme == null) return
        // valueOf only accepts the exact name of an AppTheme constant and throws
        // IllegalArgumentException for any other string.
        onThemeReceived(AppTheme.valueOf(theme))
    }

    @android.webkit.JavascriptInterface
    fun requestBiometricAuth() = runOnMain {
        requireBiometricAuthorization.invoke()
    }

    @android.webkit.JavascriptInterface
    fun openExternalLink(url: String) = runOnMain {
        onOpenExternalLink(url)
    }

    @android.webkit.JavascriptInterface
    fun setBiometry(optionsJson: String) = runOnMain {
        // The callback runs only when resolve returns a non-null options object.
        val options = gson.resolve(optionsJson, BiometryOptions::class.java)
        options?.let(onSetBiometry)
    }

    companion object {
        const val TAG = "JavascriptInterface"
        /**
         * Only strings starting with "blob" get the fetch script, and any other URL gets a script
         * that only logs to the console. The script calls back only on HTTP status 200. Each value
         * is escaped before it goes inside single quotes, with backslashes handled first so the
         * backslashes added for quotes are not doubled, so it's becomes it\'s.
         */
        fun getBase64StringFromBlobUrl(blobUrl: String, mimeType: String, contentDisposition: String): String {
            return if (blobUrl.startsWith("blob")) {
                "javascript: var xhr = new XMLHttpRequest();" +
                        "xhr.open('GET', '" +
                        blobUrl.escapeJs() +
                        "', true);" +
                        "xhr.setRequestHeader('Content-type','" +
                        mimeType.escapeJs() +
                        "');" +
                        "xhr.responseType = 'blob';" +
                        "xhr.onload = function(e) {" +
                        "    if (this.status == 200) {" +
                        "        var blob = this.response;" +
                        "        var reader = new FileReader();" +
                        "        reader.readAsDataURL(blob);" +
                        "        reader.onloadend = function() {" +
                        "            base64data = reader.result;" +
                        "            Android.getBase64FromBlobData(base64data, '" +
                        mimeType.escapeJs() +
                        "', '" +
                        contentDisposition.escapeJs() +
                        "', '" +
                        blobUrl.escapeJs() +
                        "');" +
                        "        }" +
                        "    }" +
                        "};" +
                        "xhr.send();"
            } else "javascript: console.log('It is not a Blob URL');"
        }

        // Escapes a value for use inside a single-quoted JavaScript string literal
        private fun String.escapeJs(): String =
            replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
    }

    /**
     * Returns at once and the block runs later, so callers such as requestBiometricAuth return
     * before their callback has run.
     */
    private fun runOnMain(block: () -> Unit) {
        mainHandler.post(block)
    }

    private fun isOwnContentUri(uri: Uri): Boolean {
        if (!"content".equals(uri.scheme, ignoreCase = true)) return false
        // A content URI with no authority counts as the app's own.
        val authority = uri.authority ?: return true
        val providerPackage = context.packageManager.resolveContentProvider(authority, 0)?.packageName
        // An authority that resolves to no provider counts as the app's own as well.
        return providerPackage == null || providerPackage == context.packageName
    }
}

fun guessFileNameCompat(
    url: String,
    contentDisposition: String?,
    mimeType: String?
): String {
    // URLUtil guesses from the content disposition, the URL and the MIME type, and this guess is
    // kept unless a mapped audio type below says otherwise.
    val guessedName = URLUtil.guessFileName(url,contentDisposition,mimeType)

    if (mimeType == null) return guessedName

    // Matching is case-insensitive because the MIME type is lowercased first, so "Audio/MPEG" maps
    // to mp3.
    val extFromMime = when (mimeType.lowercase()) {
        "audio/ogg" -> "ogg"
        "audio/wav" -> "wav"
        "audio/x-wav" -> "wav"
        "audio/mpeg" -> "mp3"
        else -> null
    }

    if (extFromMime != null) {
        // servers often use .bin when MIME is unknown
        if (guessedName.endsWith(".bin", ignoreCase = true) ||
            !guessedName.endsWith(".$extFromMime", ignoreCase = true)) {
            // The last extension is swapped, so "voice.bin" with audio/mpeg becomes "voice.mp3". A
            // name with no dot keeps its whole text, so "track" becomes "track.mp3".
            return guessedName.substringBeforeLast('.') + ".$extFromMime"
        }
    }
    return guessedName
}
