package com.pelnotor.app

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.webkit.ValueCallback
import android.widget.ImageView
import androidx.core.content.FileProvider
import com.google.gson.JsonParser
import com.pelnotor.app.common.presentation.Client
import com.pelnotor.app.common.utils.InMemoryFileProvider
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FileToolsTest {
    @get:Rule
    val rule = BackendRule()

    private val app get() = RuntimeEnvironment.getApplication()

    /** FileProvider keeps the roots it resolved in a static cache; each test has new storage dirs. */
    @Before
    fun forgetFileProviderRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** What the page's file input receives, each delivery. */
    private val delivered = mutableListOf<List<Uri>?>()
    /**
     * The array becomes a list so deliveries compare by content in assertEquals; a null array, as
     * on a cancel, is recorded as a null entry.
     */
    private val callback = ValueCallback<Array<Uri>?> { delivered.add(it?.toList()) }

    /**
     * Opens the page's file input with no chooser parameters and waits until the bottom sheet
     * fragment has a view. That view is returned so a test can click one of its sources.
     */
    private fun openFileInput(client: Client): android.view.View {
        client.webView().webChromeClient.onShowFileChooser(client.findViewById(R.id.vvPelnoTor), callback, null)
        idleUntil(what = "the bottom sheet") { client.supportFragmentManager.findFragmentByTag("ShareFileBottomSheetFragment")?.view != null }
        return client.supportFragmentManager.findFragmentByTag("ShareFileBottomSheetFragment")!!.requireView()
    }

    /**
     * Polls the activity shadow's queue of starts awaiting a result until one is a GET_CONTENT or
     * chooser intent. Each poll drains the entries ahead of a match, so unrelated starts are
     * dropped, and the first match is returned.
     */
    private fun pickerStarted(client: Client): Intent {
        var started: Intent? = null
        idleUntil(what = "a picker") {
            generateSequence { shadowOf(client).nextStartedActivityForResult?.intent }
                .firstOrNull { it.action == Intent.ACTION_GET_CONTENT || it.action == Intent.ACTION_CHOOSER }
                ?.let { started = it }
            started != null
        }
        return started!!
    }

    @Test
    fun pickedFilesReachThePageAndACancelHandsNullOnce() {
        val client = launchClient().get()
        awaitLoadedUrl(client.webView())
        openFileInput(client).findViewById<ImageView>(R.id.file_image)!!.performClick()
        val picker = pickerStarted(client)
        // The file source starts GET_CONTENT directly, while the media source below starts a
        // chooser wrapping ACTION_PICK.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        val picked = Uri.parse("content://media/external/file/7")
        // A single picked uri reaches the page as one list, which makes one delivery so far.
        shadowOf(client).receiveResult(picker, Activity.RESULT_OK, Intent().setData(picked))
        assertEquals(listOf(listOf(picked)), delivered)

        openFileInput(client).findViewById<ImageView>(R.id.media_image)!!.performClick()
        val chooser = pickerStarted(client)
        assertEquals(Intent.ACTION_PICK, (chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java))!!.action)
        val photo = Uri.parse("content://media/external/images/9")
        shadowOf(client).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(photo))
        assertEquals(listOf(photo), delivered.last())

        openFileInput(client).findViewById<ImageView>(R.id.file_image)!!.performClick()
        // A cancel returns no data; a total of exactly three deliveries shows it produced a single
        // null entry.
        shadowOf(client).receiveResult(pickerStarted(client), Activity.RESULT_CANCELED, null)
        assertEquals(3, delivered.size)
        assertNull(delivered.last())
    }

    @Test
    fun sharedFileIsOfferedToThePageAndServedFromTheResolver() {
        // The in-memory provider's static maps hold the shared file's bytes and type under its
        // name, which is the last path segment of the stream uri.
        InMemoryFileProvider.memoryFiles["notes.txt"] = "shared text".toByteArray()
        InMemoryFileProvider.mimeTypes["notes.txt"] = "text/plain"
        val stream = Uri.parse("content://${app.packageName}.inmemoryprovider/notes.txt")
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, stream)
            .setComponent(ComponentName(app, Client::class.java))
        val client = launchClient(share).get()
        awaitLoadedUrl(client.webView())
        // onLoaded is invoked by hand, after the load, before waiting for the shareFile script.
        client.bridge().onLoaded()
        // The page is given an https address whose host is the provider authority prefixed with
        // shared_file, not the content uri itself.
        val served = "https://shared_file.${app.packageName}.inmemoryprovider/notes.txt"
        idleUntil(what = "the shareFile event") {
            // The file name is expected followed by a quote, as a quoted string argument in the
            // script.
            client.webView().lastEvaluatedJavascript?.let { "shareFile" in it && served in it && "notes.txt'" in it } == true
        }

        val request = pageRequest(served, mainFrame = false)
        // Intercepting a request for that address answers from the resolver with the stored type,
        // an allow-any-origin CORS header and the stored bytes.
        val response = client.webView().webViewClient.shouldInterceptRequest(client.findViewById(R.id.vvPelnoTor), request)!!
        assertEquals("text/plain", response.mimeType)
        assertEquals("*", response.responseHeaders["Access-Control-Allow-Origin"])
        assertEquals("shared text", response.data.readBytes().decodeToString())
        // A file that no provider holds yields null, which leaves the WebView to handle the
        // request itself.
        val gone = pageRequest("https://shared_file.${app.packageName}.provider/external/Pictures/gone.png", mainFrame = false)
        assertNull(client.webView().webViewClient.shouldInterceptRequest(client.findViewById(R.id.vvPelnoTor), gone))
    }

    @Test
    fun blobDownloadIsSavedAndOffered() {
        val client = launchClient().get()
        val webView = client.webView()
        awaitLoadedUrl(webView)
        // Starting a blob download makes the listener load a javascript: URL that calls back into
        // Android.getBase64FromBlobData.
        webView.downloadListener.onDownloadStart("blob:${BuildConfig.PRIMARY_URL}f1", "", "attachment; filename=\"pic.png\"", "image/png", 3)
        assertTrue(webView.lastLoadedUrl!!.startsWith("javascript:") && "Android.getBase64FromBlobData" in webView.lastLoadedUrl!!)

        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        // the shadow's shared storage and its public folders, made to agree as on a device
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(pictures.parentFile!!.toPath())
        val bytes = byteArrayOf(1, 2, 3)
        // This is the call the page's script makes: a base64 data URL, the type, the content
        // disposition naming the file and the blob URL.
        client.bridge().getBase64FromBlobData("data:image/png;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP),
            "image/png", "attachment; filename=\"pic.png\"", "blob:${BuildConfig.PRIMARY_URL}f1")
        val saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).resolve("pic.png")
        // The bytes land in the public Pictures folder under the name taken from the content
        // disposition.
        assertArrayEquals(bytes, saved.readBytes())
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .single { it.extras.getString(Notification.EXTRA_TITLE) == "File downloaded" }
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(Intent.ACTION_VIEW, open.action)
        // The notification opens the file through the app's FileProvider uri under its external
        // root, with the type that was passed in.
        assertEquals("content://${app.packageName}.provider/external/Pictures/pic.png", open.data.toString())
        assertEquals("image/png", open.type)
        // the blob's own type differs from the one the page passed
        client.bridge().getBase64FromBlobData("data:application/octet-stream;base64,AQID", "image/png", "attachment; filename=\"raw.png\"", "blob:y")
        // The file still lands in Pictures as raw.png despite the octet-stream data URL, so the
        // folder follows the passed type or name rather than the data URL's own type.
        assertArrayEquals(bytes, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).resolve("raw.png").readBytes())

        // A one-character payload with an empty disposition ends in the failure toast rather than
        // an exception.
        client.bridge().getBase64FromBlobData("data:image/png;base64,A", "image/png", "", "blob:x")
        assertEquals("Failed to save file", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun clipboardAndTheLocalUploadServer() {
        val client = launchClient().get()
        awaitLoadedUrl(client.webView())
        val clipboard = app.getSystemService(ClipboardManager::class.java)!!
        // The copied text is trimmed, and settle lets pending work finish before the clipboard is
        // read.
        client.bridge().onCopyToClipboard("  copied text ")
        settle(100)
        assertEquals("copied text", clipboard.primaryClip!!.getItemAt(0).text)

        val http = OkHttpClient()
        // The part is declared as octet-stream with the bare name note, yet the server reports PDF
        // and names it note.pdf. The type therefore comes from the content, and the extension is
        // added.
        val upload = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", "note", "%PDF-1.4 upload".toRequestBody("application/octet-stream".toMediaType())).build()
        val answer = http.newCall(Request.Builder().url("http://127.0.0.1:8080/api/copy-clipboard").post(upload).build()).execute()
        val json = JsonParser.parseString(answer.body!!.string()).asJsonObject
        assertEquals("application/pdf", json.get("mimeType").asString)
        val uri = Uri.parse(json.get("url").asString)
        assertEquals("content://${app.packageName}.inmemoryprovider/note.pdf", uri.toString())
        // The returned uri resolves through the in-memory provider for its type, its bytes and a
        // query whose first column is the display name.
        assertEquals("application/pdf", app.contentResolver.getType(uri))
        assertEquals("%PDF-1.4 upload", app.contentResolver.openInputStream(uri)!!.readBytes().decodeToString())
        app.contentResolver.query(uri, null, null, null, null)!!.use { assertTrue(it.moveToFirst()); assertEquals("note.pdf", it.getString(0)) }

        // Handing back the app's own in-memory uri leaves the earlier clipboard text in place.
        client.bridge().onClipboardFileUploaded(uri.toString())
        assertEquals("copied text", clipboard.primaryClip!!.getItemAt(0).text)
        // Registering a provider for the foreign authority lets the resolver resolve it; that uri
        // is then put on the clipboard as a uri item.
        shadowOf(app.packageManager).addOrUpdateProvider(android.content.pm.ProviderInfo().apply {
            authority = "other.app.files"; packageName = "other.app"; name = InMemoryFileProvider::class.java.name
        })
        val foreign = "content://other.app.files/photo.jpg"
        client.bridge().onClipboardFileUploaded(foreign)
        assertEquals(foreign, clipboard.primaryClip!!.getItemAt(0).uri.toString())

        // Origin headers carry no trailing slash, so the primary URL is trimmed to match.
        val page = BuildConfig.PRIMARY_URL.removeSuffix("/")
        val preflight = http.newCall(Request.Builder().url("http://127.0.0.1:8080/api/copy-clipboard").header("Origin", page).method("OPTIONS", null).build()).execute()
        // Preflight from the page's origin succeeds and echoes that origin. A post from any other
        // origin gets 403, a GET with no body gets 400 and any other path gets 404.
        assertEquals(200, preflight.code)
        assertEquals(page, preflight.header("Access-Control-Allow-Origin"))
        val elsewhere = Request.Builder().url("http://127.0.0.1:8080/api/copy-clipboard").header("Origin", "https://elsewhere.example").post(upload).build()
        assertEquals(403, http.newCall(elsewhere).execute().code)
        assertEquals(400, http.newCall(Request.Builder().url("http://127.0.0.1:8080/api/copy-clipboard").build()).execute().code)
        assertEquals(404, http.newCall(Request.Builder().url("http://127.0.0.1:8080/other").post(upload).build()).execute().code)
    }
}
