/*
 * Drives a session through the bridge that the page calls, against the BackendRule servers. It
 * covers sign-in, device-token registration and removal, socket reconnects, token refresh,
 * language, the forced update and page reloads. Each check waits with idleUntil, because results
 * arrive after queued work. It reads backend state: isOnline, socketLog, and deviceTokens, which
 * maps a member to device token to language. It also reads the app's preferences. rule.primary and
 * rule.mirror are stopped to cut off the network.
 */
package com.pelnotor.app

import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import io.sentry.Sentry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.backend.UpdateInfo

@RunWith(RobolectricTestRunner::class)
class SessionTest {
    @get:Rule
    val rule = BackendRule()

    private val backend get() = rule.backend

    @Test
    fun pageSessionSignsInRegistersTheDeviceAndSignsOut() {
        val client = signedInClient(rule, "42").get()
        val deviceToken = appPreferences().getString("KEY_DEVICE_TOKEN", null)!!
        assertEquals("42", storedUser()!!.memberId)
        var sentryUser: String? = null
        Sentry.configureScope { sentryUser = it.user?.id }
        assertEquals("42", sentryUser)
        // Expects the socket's init event in the log under the "null: " prefix.
        assertTrue(backend.socketLog.any { it.startsWith("null: ") && "\"init\"" in it })
        // check-token found no token for the new member, so it was added with the web language
        idleUntil(what = "add-token") { backend.deviceTokens["42"]?.get(deviceToken) == "en" }

        // An empty removeAccessToken signs out: the user is cleared, the socket goes offline, the
        // device token is removed and the saved web locale is dropped.
        client.bridge().removeAccessToken("")
        idleUntil(what = "sign-out") { storedUser() == null && !backend.isOnline("42") }
        idleUntil(what = "remove-token") { backend.deviceTokens["42"]?.containsKey(deviceToken) == false }
        assertNull(appPreferences().getString("KEY_WEB_LOCALE", null))

        // signed in again, a dropped socket connects again
        client.bridge().saveAccessToken("""{"accessToken":"access-42","memberId":"42"}""")
        client.bridge().authToken(backend.issueToken("42"))
        idleUntil(what = "the socket again") { backend.isOnline("42") }
        // Stopping the primary server drops the socket; restarting it must bring the socket back
        // without any bridge call.
        rule.primary.stop()
        idleUntil(what = "the dropped socket") { !backend.isOnline("42") }
        rule.primary.start(0, true)
        idleUntil(what = "the reconnected socket") { backend.isOnline("42") }

        // signing out with the server down still signs out here
        rule.primary.stop()
        // The mirror is stopped as well, so no server answers the sign-out.
        rule.mirror.stop()
        client.bridge().removeAccessToken("")
        idleUntil(what = "the offline sign-out") { storedUser() == null }
    }

    @Test
    fun aNewAuthTokenResetsTheSentFlagAndAnEmptyOneRemovesTheEmptyToken() {
        val client = signedInClient(rule, "7").get()
        val deviceToken = appPreferences().getString("KEY_DEVICE_TOKEN", null)!!

        // A token for the same member with a different last part must reset KEY_DEVICE_TOKEN_SENT
        // to false.
        client.bridge().authToken(backend.issueToken("7").replaceAfterLast('.', "other"))
        idleUntil(what = "the reset flag") { !appPreferences().getBoolean("KEY_DEVICE_TOKEN_SENT", true) }

        // An empty auth token must remove the device token from the backend.
        client.bridge().authToken("")
        idleUntil(what = "remove-empty-token") { backend.deviceTokens["7"]?.containsKey(deviceToken) == false }
    }

    @Test
    fun anExpiredAuthTokenIsRefreshedBeforeTheSocketInit() {
        // A TTL of -60 issues a token that expired 60 seconds ago; the TTL goes back to 3600 so
        // the refreshed token is valid.
        backend.tokenTtlSeconds = -60
        val expired = backend.issueToken("9")
        backend.tokenTtlSeconds = 3600
        val client = launchClient().get()
        awaitLoadedUrl(client.webView())
        client.bridge().saveAccessToken("""{"accessToken":"access-9","memberId":"9"}""")
        client.bridge().authToken(expired)
        idleUntil(what = "the refreshed socket") { backend.isOnline("9") }
        // The stored token must be the refreshed one, not the expired one the page passed in.
        assertTrue(storedUser()!!.authToken != expired)
    }

    @Test
    fun setLanguageTellsTheServerAndLocalizesNativeTexts() {
        val controller = signedInClient(rule, "5")
        val client = controller.get()
        val deviceToken = appPreferences().getString("KEY_DEVICE_TOKEN", null)!!

        // "kr" must reach the backend as the device token's language and be saved as
        // KEY_WEB_LOCALE.
        client.bridge().setLanguage("kr")
        idleUntil(what = "update/lang") { backend.deviceTokens["5"]?.get(deviceToken) == "kr" }
        idleUntil(what = "the saved web locale") { appPreferences().getString("KEY_WEB_LOCALE", null) == "kr" }

        // With both servers down, reboot and a pause and resume bring up the no-network view,
        // whose texts must follow the saved "kr" locale.
        rule.primary.stop()
        rule.mirror.stop()
        client.bridge().reboot()
        controller.pause().resume()
        val text = client.findViewById<TextView>(R.id.noNetworkTextView)!!
        idleUntil(what = "the Korean preview") { text.text == "인터넷 연결 없음" }
        assertEquals("다시 불러오기", client.findViewById<Button>(R.id.reloadBtn)!!.text)
    }

    @Test
    fun anotherVersionAsksForTheUpdateThatOpensTheStore() {
        // A version other than the app's must bring up the update dialog on launch.
        backend.updateInfo = UpdateInfo(version = "4.0.0")
        val client = launchClient().get()
        idleUntil(what = "the update dialog") { client.supportFragmentManager.findFragmentByTag("update-dialog") != null }
        val dialog = client.supportFragmentManager.findFragmentByTag("update-dialog") as DialogFragment
        // The dialog cannot be dismissed; its button must open the store URL from the update info
        // and finish the client.
        assertFalse(dialog.isCancelable)
        dialog.dialog!!.findViewById<MaterialButton>(R.id.adx_apps_btn)!!.performClick()
        assertEquals(backend.updateInfo.pelnotor_store, shadowOf(client).nextStartedActivity.dataString)
        assertTrue(client.isFinishing)
    }

    @Test
    fun rebootPreparesThePageAgainAndANewHashReloadsIt() {
        val controller = launchClient()
        val client = controller.get()
        val webView = client.webView()
        val view = client.findViewById<WebView>(R.id.vvPelnoTor)
        val splash = client.findViewById<View>(R.id.splashImage)!!
        val first = awaitLoadedUrl(webView)
        // Reporting progress 100 acts as a finished page load, which must hide the splash.
        webView.webChromeClient.onProgressChanged(view, 100)
        idleUntil(what = "the splash to hide") { splash.visibility == View.GONE }

        // reboot followed by a pause and resume must load a new URL, clear the cache and show the
        // splash again.
        client.bridge().reboot()
        controller.pause().resume()
        idleUntil(what = "the page again") { webView.lastLoadedUrl != first }
        assertTrue(webView.wasClearCacheCalled())
        assertEquals(View.VISIBLE, splash.visibility)
        webView.webChromeClient.onProgressChanged(view, 100)
        idleUntil(what = "the splash to hide again") { splash.visibility == View.GONE }

        // A new hash from the update info must make checkVersion reload the WebView and store the
        // hash.
        backend.updateInfo = UpdateInfo(hash = "new-hash")
        val loadUrl = client.viewModel.state.value.loadUrl
        client.viewModel.checkVersion()
        idleUntil(what = "the reload") { webView.reloadInvocations > 0 }
        assertEquals("new-hash", appPreferences().getString("KEY_CACHE_HASH", null))
        // assertSame shows the state kept the very same loadUrl object, so the page came back
        // through reload and not through a new load.
        assertSame(loadUrl, client.viewModel.state.value.loadUrl)
    }
}
