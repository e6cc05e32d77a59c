/*
 * Drives the client activity against the servers held by BackendRule to check failover to the
 * mirror, the offline preview and recovery. Each test launches the client and waits for a first
 * load. It then causes a failure, either by stopping servers or by calling the WebView client's
 * callbacks directly with a built request and error. Network state comes from Robolectric's
 * ConnectivityManager shadow: giveInternet marks the active network as having internet, and the
 * last test replays lost and available callbacks on it. Sentry envelopes recorded by the backend
 * are polled to confirm which events were reported.
 */
package com.pelnotor.app

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class ConnectionTest {
    @get:Rule
    val rule = BackendRule()

    @Test
    fun primaryDownLoadsTheMirrorAndReportsIt() {
        rule.primary.stop()
        val client = launchClient().get()
        // The mirror page is expected with the en path and a ts query, so only that prefix is
        // checked.
        assertTrue(awaitLoadedUrl(client.webView()).startsWith(BuildConfig.MIRROR_URL + "en?ts="))
        // Falling back also stores USE_MIRROR in the app preferences, not just the loaded URL.
        assertTrue(appPreferences().getBoolean("USE_MIRROR", false))
        idleUntil(what = "the mirror event") { rule.backend.sentryEnvelopes.any { "Mirror used" in it && "ping_messenger" in it } }
    }

    @Test
    fun bothDownShowsThePreviewAndReloadFindsThePrimaryAgain() {
        rule.primary.stop()
        rule.mirror.stop()
        val client = launchClient().get()
        val preview = client.findViewById<View>(R.id.previewLayout)!!
        idleUntil(what = "the no-internet preview") { preview.visibility == View.VISIBLE }
        assertEquals("No internet connection", client.findViewById<TextView>(R.id.noNetworkTextView)!!.text)
        // With both servers down no URL reaches the WebView at all; only the native preview shows.
        assertEquals(null, client.webView().lastLoadedUrl)
        idleUntil(what = "the no-network event") { rule.backend.sentryEnvelopes.any { "No network connection" in it } }

        // The primary comes back before the reload while the mirror stays stopped, so a successful
        // retry must reach the primary.
        rule.primary.start(0, true)
        client.findViewById<Button>(R.id.reloadBtn)!!.performClick()
        // Idling the main looper once runs the click's queued work, and the overlay must already
        // be visible before the page load completes.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, client.findViewById<View>(R.id.reloadLoadingOverlay)!!.visibility)
        assertTrue(awaitLoadedUrl(client.webView()).startsWith(BuildConfig.PRIMARY_URL))
    }

    @Test
    fun mainFrameErrorOnThePrimaryFailsOverToTheMirror() {
        val client = launchClient().get()
        val webView = client.webView()
        val primaryUrl = awaitLoadedUrl(webView)
        giveInternet()

        // The network now has the internet capability, so the connection error on the primary's
        // main frame leads to the mirror, not to the no-internet preview that the next test
        // reaches with a host lookup error and no capability set.
        webView.webViewClient.onReceivedError(client.findViewById(R.id.vvPelnoTor), pageRequest(primaryUrl), error(WebViewClient.ERROR_CONNECT))
        idleUntil(what = "the mirror load") { webView.lastLoadedUrl!!.startsWith(BuildConfig.MIRROR_URL) }
        assertTrue(appPreferences().getBoolean("USE_MIRROR", false))
    }

    @Test
    fun reloadAfterAnOfflineFirstLoadAsksForThePageAgain() {
        val client = launchClient().get()
        val webView = client.webView()
        val view = client.findViewById<WebView>(R.id.vvPelnoTor)
        val first = awaitLoadedUrl(webView)
        // A host lookup error followed by the finish of that same page is what brings up the
        // preview here.
        webView.webViewClient.onReceivedError(view, pageRequest(first), error(WebViewClient.ERROR_HOST_LOOKUP))
        webView.webViewClient.onPageFinished(view, first)
        idleUntil(what = "the no-internet preview") { client.findViewById<View>(R.id.previewLayout)!!.visibility == View.VISIBLE }

        giveInternet()
        client.findViewById<Button>(R.id.reloadBtn)!!.performClick()
        // Inequality rather than a prefix is checked, so any load of a URL other than the first
        // counts as the page being asked for again.
        idleUntil(what = "the page again") { webView.lastLoadedUrl != first }
    }

    @Test
    fun networkBackAfterALossTellsThePage() {
        val client = launchClient().get()
        awaitLoadedUrl(client.webView())
        val connectivity = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        val network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!.activeNetwork!!
        // Every registered callback hears the loss first, and the looper is drained so the loss is
        // handled before the network returns.
        connectivity.networkCallbacks.forEach { it.onLost(network) }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        connectivity.networkCallbacks.forEach { it.onAvailable(network) }
        // The page learns that the network is back through evaluated JavaScript that names
        // app-online.
        idleUntil(what = "the app-online script") { client.webView().lastEvaluatedJavascript?.contains("app-online") == true }
    }

    /**
     * Replaces the active network's capabilities with a set that holds only the internet
     * capability.
     */
    private fun giveInternet() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /**
     * Builds an error with the given code; the description stays the same whatever the code.
     */
    private fun error(code: Int) = object : WebResourceError() {
        override fun getErrorCode() = code
        override fun getDescription(): CharSequence = "net::ERR_CONNECTION_REFUSED"
    }
}
