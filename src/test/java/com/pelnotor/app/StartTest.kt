/*
 * Launches the app as the launcher does and checks the start: the application class, both
 * notification channels, the visible splash, the "Android" bridge and the first page URL. It also
 * checks KEY_DEVICE_TOKEN_SENT against the stored BUILD_HASH. A hash from another build must clear
 * the flag, while a second launch of the same build must leave it set.
 */
package com.pelnotor.app

import android.app.NotificationManager
import android.view.View
import android.webkit.WebView
import com.pelnotor.app.common.presentation.Client
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun launcherStartsClientThatLoadsThePrimaryWebUrl() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is PelnoTorApplication)
        val channels = app.getSystemService(NotificationManager::class.java)!!.notificationChannels.map { it.id }
        assertTrue(channels.containsAll(listOf(app.getString(R.string.pelnotor_channel_id), app.getString(R.string.call_channel_id))))

        // a token sent by an older build is sent again by this one
        appPreferences().edit().putString("BUILD_HASH", "older-build").putBoolean("KEY_DEVICE_TOKEN_SENT", true).commit()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val client = Robolectric.buildActivity(Client::class.java, launch).setup().get()
        assertEquals(View.VISIBLE, client.findViewById<View>(R.id.splashImage)!!.visibility)
        val webView = shadowOf(client.findViewById<WebView>(R.id.vvPelnoTor))
        assertNotNull(webView.getJavascriptInterface("Android"))

        val url = awaitLoadedUrl(webView)
        // The escaped primary URL must be followed by "en?ts=" and digits only, for example
        // PRIMARY_URL + "en?ts=123".
        assertTrue(url, url.matches(Regex("${Regex.escape(BuildConfig.PRIMARY_URL)}en\\?ts=\\d+")))
        // With a default of true, this passes only if the flag was written as false.
        assertFalse(appPreferences().getBoolean("KEY_DEVICE_TOKEN_SENT", true))

        // the same build again keeps it
        appPreferences().edit().putBoolean("KEY_DEVICE_TOKEN_SENT", true).commit()
        // Waiting for the load gives the second launch time to run its start work before the flag
        // is read.
        awaitLoadedUrl(Robolectric.buildActivity(Client::class.java, launch).setup().get().webView())
        assertTrue(appPreferences().getBoolean("KEY_DEVICE_TOKEN_SENT", false))
    }
}
