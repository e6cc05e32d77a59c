/*
 * Sets up process-wide state when the app starts: it applies the saved theme, starts Sentry error
 * and trace reporting, creates notification channels and clears old notifications. It also listens
 * on the local broadcast bus for Jitsi Meet events. A participant leaving becomes a hang-up
 * broadcast, and a conference ending resets Client.jitsiLaunched. Start-up timing calls bracket
 * onCreate so the whole setup is measured. A companion flag records whether an activity is in the
 * foreground, for other code to query.
 */
package com.pelnotor.app

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.LifecycleObserver
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pelnotor.app.common.data.preferences.Preferences
import com.pelnotor.app.common.data.preferences.theme
import com.pelnotor.app.common.presentation.Client
import com.pelnotor.app.utils.NotificationUtils
import com.pelnotor.app.utils.ThemeManager
import dagger.hilt.android.HiltAndroidApp
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.performance.AppStartMetrics
import javax.inject.Inject
import org.jitsi.meet.sdk.BroadcastEvent

@HiltAndroidApp(Application::class)
class PelnoTorApplication : Hilt_PelnoTorApplication(), LifecycleObserver {

    @Inject
    lateinit var preferences: Preferences

    companion object {
        const val TAG = "PelnoTorApplication"
        /**
         * This flag is process-wide and false until activityResumed runs. activityPaused sets it
         * back, so the value only reflects the latest of the two calls.
         */
        private var isActivityVisible = false

        fun isActivityVisible() = isActivityVisible
        fun activityResumed() { isActivityVisible = true }
        fun activityPaused() { isActivityVisible = false }
    }

    var app: Application? = null

    override fun onCreate() {
        // This runs before super.onCreate so that start-up timing covers Hilt injection and
        // everything after it.
        AppStartMetrics.onApplicationCreate(this)
        // Hilt injects preferences here, so preferences must not be read above this line.
        super.onCreate()

        // Apply saved theme on app start
        ThemeManager.applyTheme(preferences.theme)

        // Initialize Sentry SDK
        initializeSentry()

        NotificationUtils.createNotificationChannel(this)
        NotificationUtils.createCallNotificationChannel(this)
        
        registerBroadcastReceiver()
        
        // Both Jitsi receivers are property initializers built at construction, so they already
        // exist when registered here.
        val filter = IntentFilter(BroadcastEvent.Type.CONFERENCE_TERMINATED.action)
        LocalBroadcastManager.getInstance(this).registerReceiver(conferenceTerminated, filter)

        // Clear any notifications already shown for the app
        NotificationUtils.removeNotificationsForApp(this)

        // This marks the end of application start-up for timing, so it must stay the last step of
        // onCreate.
        AppStartMetrics.onApplicationPostCreate(this)


    }

    private fun initializeSentry() {
        SentryAndroid.init(this) { options ->
            options.dsn = BuildConfig.SENTRY_DSN

            // Environment is based on build type and environment flavor
            options.environment = getEnvironment()

            // Tracing: capture 100% of transactions
            options.tracesSampleRate = 1.0

            // Include personally identifiable information
            options.isSendDefaultPii = true

            // Attach screenshot to error events
            options.isAttachScreenshot = true

            // Enable session tracking for release health
            options.isEnableAutoSessionTracking = true

            // Explicitly set cache directory for offline event storage
            options.cacheDirPath = cacheDir.absolutePath
        }
    }

    /**
     * Maps build type and flavor to a Sentry environment name. With environment fixed to "prod", a
     * release build returns "production" and any other build type returns "unknown".
     */
    private fun getEnvironment(): String {
        // Environment flavor of this build
        val environment = "prod"
        return when (BuildConfig.BUILD_TYPE) {
            "release" -> when (environment) {
                "dev" -> "development"
                "stage" -> "staging"
                "prod" -> "production"
                else -> "production"
            }
            else -> "unknown"
        }
    }

    override fun onTerminate() {
        super.onTerminate()
        // Unregisters the two receivers registered in onCreate, through the same
        // LocalBroadcastManager instance.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(memberLeftReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(conferenceTerminated)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Keeps a reference to this instance once the base context is attached; it is null before
        // that.
        app = this
    }



    private fun registerBroadcastReceiver() {
        val memberLeftFilter = IntentFilter(BroadcastEvent.Type.PARTICIPANT_LEFT.action)
        LocalBroadcastManager.getInstance(this).registerReceiver(memberLeftReceiver, memberLeftFilter)
    }

    private fun sendLeaveBroadcast() {
        // This intent action asks the Jitsi Meet SDK to hang up the current call.
        val intent = Intent("org.jitsi.meet.HANG_UP")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }




private val memberLeftReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A missing intent or participantId does nothing. Any other departing participant whose id
        // lacks the "-v0" suffix makes this app leave the call too.
        intent?.getStringExtra("participantId")?.let { id ->
            if (!id.endsWith("-v0")) {
                sendLeaveBroadcast()
            }
        }
    }
}

private val conferenceTerminated = object :BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Clears the flag once the conference ends, whatever the intent holds.
        Client.jitsiLaunched = false
    }
}
}
