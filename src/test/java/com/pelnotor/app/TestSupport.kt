package com.pelnotor.app

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import com.pelnotor.app.common.presentation.Client
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowWebView

/** Runs the main looper until [done] holds. */
fun idleUntil(timeoutMs: Long = 20_000, what: String = "condition", done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        Thread.sleep(20)
    }
}

/** Lets work already under way finish. */
fun settle(ms: Long = 500) {
    val end = System.currentTimeMillis() + ms
    idleUntil(ms + 5_000, "settling") { System.currentTimeMillis() > end }
}

/** Starts Client from the launcher intent, or from [intent]. */
fun launchClient(intent: Intent? = null): ActivityController<Client> {
    val app = RuntimeEnvironment.getApplication()
    val start = intent ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    return Robolectric.buildActivity(Client::class.java, start).setup()
}

fun Client.webView(): ShadowWebView = shadowOf(findViewById<WebView>(R.id.vvPelnoTor))

/** Runs the main looper until the WebView has been asked to load a page. */
fun awaitLoadedUrl(webView: ShadowWebView, timeoutMs: Long = 20_000): String {
    idleUntil(timeoutMs, "a page load") { webView.lastLoadedUrl != null }
    return webView.lastLoadedUrl!!
}

fun appPreferences() = RuntimeEnvironment.getApplication().getSharedPreferences("YOU_CHAT_PREFERENCES", 0)

/** The object that Client registered on its WebView as "Android", which the page calls. */
fun Client.bridge() = webView().getJavascriptInterface("Android") as com.pelnotor.app.utils.JavascriptInterface

/** The stored user, as PelnoTorPreferences keeps it. */
fun storedUser(): com.pelnotor.app.common.domain.model.user.User? =
    com.google.gson.Gson().fromJson(appPreferences().getString("KEY_USER", null), com.pelnotor.app.common.domain.model.user.User::class.java)

/** A started Client whose page has signed in member [memberId] through the bridge. */
fun signedInClient(rule: BackendRule, memberId: String): ActivityController<Client> {
    val controller = launchClient()
    val client = controller.get()
    awaitLoadedUrl(client.webView())
    client.bridge().saveAccessToken("""{"accessToken":"access-$memberId","memberId":"$memberId"}""")
    client.bridge().authToken(rule.backend.issueToken(memberId))
    idleUntil(what = "the call socket of $memberId") { rule.backend.isOnline(memberId) }
    idleUntil(what = "the device token sent") { appPreferences().getBoolean("KEY_DEVICE_TOKEN_SENT", false) }
    settle()
    return controller
}

/** A WebView request for [url], as the WebView hands it to its clients. */
fun pageRequest(url: String, mainFrame: Boolean = true) = object : android.webkit.WebResourceRequest {
    override fun getUrl(): android.net.Uri = android.net.Uri.parse(url)
    override fun isForMainFrame() = mainFrame
    override fun isRedirect() = false
    override fun hasGesture() = false
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}
