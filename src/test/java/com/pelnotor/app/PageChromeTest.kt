/*
 * Checks how the client handles what the page asks of the native side. This covers themes, which
 * links stay in the WebView, the tester dialog and HTTP log, and the battery prompt. It also
 * covers fullscreen video, page permission requests, a lost renderer and the VPN warning. Tests
 * reach the client through its bridge and by calling its WebViewClient and WebChromeClient
 * callbacks directly. Results are read from Robolectric shadows of activities, dialogs, WebViews
 * and system services. Permission dialogs are answered by hand through answer, which replays the
 * system's result intent.
 */
package com.pelnotor.app

import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.DialogFragment
import com.pelnotor.app.common.presentation.Client
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class PageChromeTest {
    @get:Rule
    val rule = BackendRule()

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Counts every AppCompat dialog ever shown with the battery title, so a value that stays at
     * one proves no second prompt appeared, not merely that one is open.
     */
    private fun batteryPrompts() = org.robolectric.shadows.ShadowDialog.getShownDialogs()
        .filterIsInstance<androidx.appcompat.app.AlertDialog>()
        .count { it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text == "Push notifications setting" }

    /**
     * Gives the resource id the splash drawable was created from, which tells the dark and light
     * splash apart.
     */
    private fun splashFrom(client: Client) = shadowOf(client.findViewById<ImageView>(R.id.splashImage)!!.drawable).createdFromResId

    @Test
    fun themeFromThePageIsKeptAndApplied() {
        val client = launchClient().get()
        val oldWebView = client.findViewById<WebView>(R.id.vvPelnoTor)!!
        val url = awaitLoadedUrl(client.webView())
        // Dark sets night mode, is stored under APP_THEME and switches the splash to its dark
        // drawable.
        client.bridge().setTheme("dark")
        idleUntil(what = "the dark theme") { AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES }
        assertEquals("dark", appPreferences().getString("APP_THEME", null))
        idleUntil(what = "the dark splash") { splashFrom(client) == R.drawable.splash_pelnotor_3_dark }

        client.bridge().setTheme("light")
        idleUntil(what = "the light splash") { splashFrom(client) == R.drawable.splash_light }
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())

        // The system theme recreates the WebView: a new instance takes the same id and loads the
        // same URL.
        client.bridge().setTheme("system")
        idleUntil(what = "a new WebView") { client.findViewById<WebView>(R.id.vvPelnoTor) !== oldWebView }
        assertEquals(url, client.webView().lastLoadedUrl)
        assertNotSame(oldWebView, client.findViewById<WebView>(R.id.vvPelnoTor))
    }

    @Test
    fun linksOfTheAppStayInsideAndOthersOpenOutside() {
        // A deep link on chat.pelnotor.com loads that exact path with a ts query appended.
        val deepLink = Intent(Intent.ACTION_VIEW, Uri.parse("https://chat.pelnotor.com/room/1")).setComponent(ComponentName(app, Client::class.java))
        val client = launchClient(deepLink).get()
        assertTrue(awaitLoadedUrl(client.webView()).startsWith("https://chat.pelnotor.com/room/1?ts="))

        // A link on another host is not followed, and the client loads the primary instead.
        val other = Intent(Intent.ACTION_VIEW, Uri.parse("https://chat.pelnotor.net/x")).setComponent(ComponentName(app, Client::class.java))
        val second = launchClient(other).get()
        assertTrue(awaitLoadedUrl(second.webView()).startsWith(BuildConfig.PRIMARY_URL))

        val webView = client.findViewById<WebView>(R.id.vvPelnoTor)!!
        // Primary paths stay in the WebView (false), while other hosts are overridden and started
        // as an outside activity with the same data.
        assertEquals(false, client.webView().webViewClient.shouldOverrideUrlLoading(webView, pageRequest(BuildConfig.PRIMARY_URL + "chat")))
        assertEquals(true, client.webView().webViewClient.shouldOverrideUrlLoading(webView, pageRequest("https://example.org/page")))
        assertEquals("https://example.org/page", shadowOf(client).nextStartedActivity.dataString)

        // openExternalLink starts an activity for the URL marked with CATEGORY_BROWSABLE.
        client.bridge().openExternalLink("https://example.org/doc")
        idleUntil(what = "the outside link") { shadowOf(client).peekNextStartedActivity()?.dataString == "https://example.org/doc" }
        assertTrue(shadowOf(client).nextStartedActivity.hasCategory(Intent.CATEGORY_BROWSABLE))
        // With checkActivities on, starting an activity that nothing resolves throws. The override
        // still returns true, so a link no app opens is handled without a crash.
        shadowOf(app).checkActivities(true)
        assertEquals(true, client.webView().webViewClient.shouldOverrideUrlLoading(webView, pageRequest("no-app-opens://this")))

        // back with no history leaves the app, which may be shown again
        client.onBackPressedDispatcher.onBackPressed()
        // With two history entries the second back press goes back in the WebView; a count of one
        // shows the first press, made with no history, did not.
        client.webView().pushEntryToHistory("${BuildConfig.PRIMARY_URL}a")
        client.webView().pushEntryToHistory("${BuildConfig.PRIMARY_URL}b")
        client.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, client.webView().goBackInvocations)
    }

    @Test
    fun testerDialogLogsAndTheOneBatteryPrompt() {
        // The controller is kept so the activity can later be paused and resumed; the start itself
        // shows the battery prompt once.
        val controller = signedInClient(rule, "4")
        val client = controller.get()
        assertEquals(1, batteryPrompts())

        val splash = client.findViewById<ImageView>(R.id.splashImage)!!
        // Five taps on the splash open the tester dialog.
        repeat(5) { splash.performClick() }
        idleUntil(what = "the tester dialog") { client.supportFragmentManager.findFragmentByTag("TesterDialogFragment") != null }
        val dialog = (client.supportFragmentManager.findFragmentByTag("TesterDialogFragment") as DialogFragment).dialog!!
        val token = dialog.findViewById<TextView>(R.id.token_tv)!!
        // The dialog shows the stored device token, and tapping it copies that text to the
        // clipboard.
        assertEquals(appPreferences().getString("KEY_DEVICE_TOKEN", null), token.text.toString())
        token.performClick()
        assertEquals(token.text.toString(), app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)

        // The HTTP log in the app's files records the token check request and an Authorization
        // header name. It contains neither the Bearer scheme nor the stored auth token, so the
        // header's value is left out.
        val httpLog = app.getFileStreamPath("http_logs.txt").readText()
        assertTrue("api/users/check-token" in httpLog && "Authorization: " in httpLog)
        assertTrue("Bearer" !in httpLog && storedUser()!!.authToken!! !in httpLog)

        // After a reboot through the bridge and a pause and resume, the count of shown prompts is
        // still one.
        client.bridge().reboot()
        controller.pause().resume()
        settle()
        assertEquals(1, batteryPrompts())
    }

    @Test
    fun fullscreenVideoAndTheMicrophoneForThePage() {
        val client = launchClient().get()
        awaitLoadedUrl(client.webView())
        val chrome = client.webView().webChromeClient
        val video = android.view.View(client)
        // The custom view is attached straight to the window's decor view and detached again on
        // hide.
        chrome.onShowCustomView(video, object : android.webkit.WebChromeClient.CustomViewCallback { override fun onCustomViewHidden() {} })
        assertTrue(video.parent === client.window.decorView)
        chrome.onHideCustomView()
        assertEquals(null, video.parent)

        val grants = mutableListOf<List<String>>()
        var denied = false
        // Builds a request from the primary origin for the given resources, recording each grant
        // and any deny.
        fun pageAsks(vararg resource: String) = object : android.webkit.PermissionRequest() {
            override fun getOrigin(): Uri = Uri.parse(BuildConfig.PRIMARY_URL)
            override fun getResources() = arrayOf(*resource)
            override fun grant(resources: Array<out String>) { grants += resources.toList() }
            override fun deny() { denied = true }
        }
        /** Answers the open permission dialog as the system does, and gives the permissions that it asked. */
        fun answer(grant: Boolean): List<String> {
            // Drains the queue of started-for-result intents and keeps the last permission
            // request; last throws if none was queued.
            val dialog = generateSequence { shadowOf(client).nextStartedActivityForResult?.intent }
                .last { it.action == "android.content.pm.action.REQUEST_PERMISSIONS" }
            val names = dialog.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
            if (grant) shadowOf(app).grantPermissions(*names)
            // Results use 0 for granted and -1 for denied, the PackageManager values.
            shadowOf(client).receiveResult(dialog, android.app.Activity.RESULT_OK, Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size) { if (grant) 0 else -1 }))
            return names.toList()
        }
        answer(grant = false) // the start's own request
        // With RECORD_AUDIO already held, an audio capture request is granted straight away
        // without a dialog.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        chrome.onPermissionRequest(pageAsks(android.webkit.PermissionRequest.RESOURCE_AUDIO_CAPTURE))
        assertEquals(listOf(listOf(android.webkit.PermissionRequest.RESOURCE_AUDIO_CAPTURE)), grants)

        // Video capture needs CAMERA, and refusing that dialog denies the page's request.
        chrome.onPermissionRequest(pageAsks(android.webkit.PermissionRequest.RESOURCE_VIDEO_CAPTURE))
        assertEquals(listOf(android.Manifest.permission.CAMERA), answer(grant = false))
        assertTrue(denied)

        // a video call: both asked one after the other, then granted together
        shadowOf(app).denyPermissions(android.Manifest.permission.RECORD_AUDIO)
        grants.clear()
        // The dialogs come in turn, CAMERA first and RECORD_AUDIO only once that is answered. The
        // page then receives both resources in a single grant.
        chrome.onPermissionRequest(pageAsks(android.webkit.PermissionRequest.RESOURCE_VIDEO_CAPTURE, android.webkit.PermissionRequest.RESOURCE_AUDIO_CAPTURE))
        assertEquals(listOf(android.Manifest.permission.CAMERA), answer(grant = true))
        assertEquals(listOf(android.Manifest.permission.RECORD_AUDIO), answer(grant = true))
        assertEquals(listOf(listOf(android.webkit.PermissionRequest.RESOURCE_VIDEO_CAPTURE, android.webkit.PermissionRequest.RESOURCE_AUDIO_CAPTURE)), grants)
    }

    @Test
    fun aLostRendererGetsANewWebViewThatLoadsThePage() {
        val client = launchClient().get()
        val url = awaitLoadedUrl(client.webView())
        val old = client.findViewById<WebView>(R.id.vvPelnoTor)!!
        // A detail that reports the renderer crashed.
        val crashed = object : android.webkit.RenderProcessGoneDetail() {
            override fun didCrash() = true
            override fun rendererPriorityAtExit() = 0
        }
        // Returning true tells WebView the app handled the loss; the client swaps in a new WebView
        // that loads the same URL.
        assertTrue(client.webView().webViewClient.onRenderProcessGone(old, crashed))
        assertNotSame(old, client.findViewById<WebView>(R.id.vvPelnoTor))
        assertEquals(url, client.webView().lastLoadedUrl)
    }

    @Test
    fun aPageFinishedOnAVpnWarns() {
        val client = launchClient().get()
        val url = awaitLoadedUrl(client.webView())
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val vpn = ShadowNetworkCapabilities.newInstance()
        // The active network is given VPN transport before the page finishes.
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, vpn)
        // The finish callback, not the load, is what checks the network and shows the VPN dialog.
        client.webView().webViewClient.onPageFinished(client.findViewById(R.id.vvPelnoTor), url)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as android.app.AlertDialog
        assertEquals("VPN detected", shadowOf(dialog).title)
        // The positive button opens the system VPN settings. All started activities are scanned,
        // since others may have been queued first.
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        settle(100)
        assertTrue(generateSequence { shadowOf(client).nextStartedActivity }.any { it.action == android.provider.Settings.ACTION_VPN_SETTINGS })
    }
}
