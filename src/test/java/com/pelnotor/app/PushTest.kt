/*
 * Feeds push Intents straight into PushReceiver.onReceive with the app in the background and the
 * keyguard locked. It then reads the results from the shadow NotificationManager, the shadow
 * AlarmManager and the started activities. The @Before method seeds signed-in member 1 with a
 * device token. A Peer on the backend plays the other side of a call, and its expect reads back
 * the answer-event the app sends. Call notifications are looked up under id 507, and message
 * notifications under the hashCode of their messageUid.
 */
package com.pelnotor.app

import android.Manifest
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import com.pelnotor.app.common.platform.NotificationDismissReceiver
import com.pelnotor.app.common.platform.PushActionBroadcastReceiver
import com.pelnotor.app.common.platform.PushReceiver
import com.pelnotor.app.common.presentation.Client
import com.pelnotor.app.incoming.presentation.IncomingCallActivity
import com.pelnotor.app.jitsimeet.PelnoTorJitsiActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {
    @get:Rule
    val rule = BackendRule()

    /**
     * Getters, so each use reads the application of the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = app.getSystemService(NotificationManager::class.java)!!

    /** A member signed in on an earlier run, with its device token; the app is not in front. */
    @Before
    fun closedAppOfASignedInMember() {
        // The backend issues this auth token for member 1, so the app's socket can come online as
        // that member; callerCancellingLeavesAMissedCall waits for that.
        val user = """{"memberId":"1","authToken":"${rule.backend.issueToken("1")}","accessToken":"access-1"}"""
        // commit writes synchronously, so the user and the token are stored before the first push
        // arrives.
        appPreferences().edit().putString("KEY_USER", user).putString("KEY_DEVICE_TOKEN", "device-1").commit()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Marks the app as not in front; nothingIsShownWhileTheAppIsVisibleOrWithoutADeviceToken
        // expects a resumed app to post nothing.
        PelnoTorApplication.activityPaused()
        // the phone is locked, as when a call comes in with the app closed
        shadowOf(app.getSystemService(android.app.KeyguardManager::class.java)).setKeyguardLocked(true)
    }

    /**
     * timeSend is whole seconds since the epoch minus sentSecondsAgo, so the default of 1 is fresh
     * and 60 is old enough to be dropped; badge 3 comes back as the notification number.
     */
    private fun push(type: String, vararg extras: Pair<String, String>, sentSecondsAgo: Long = 1) {
        val intent = Intent("pushy.me").putExtra("type", type)
            .putExtra("timeSend", (System.currentTimeMillis() / 1000 - sentSecondsAgo).toInt()).putExtra("badge", 3)
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        // The receiver is called directly on the test thread, so anything it queues needs
        // idleUntil or settle before the checks.
        PushReceiver().onReceive(app, intent)
    }

    /**
     * The avatar URL is served by the backend's primary server, so the notification can get its
     * large icon.
     */
    private fun callPush(peer: Peer) = push(
        "call", "title" to "Call", "body" to "Alice", "jidFrom" to peer.jid, "jitsiToken" to "call-token",
        "avatar" to "${BuildConfig.PRIMARY_URL}avatars/${peer.memberId}.png",
    )

    private fun callNotification(): Notification? = shadowOf(notifications).getNotification(507)

    /**
     * Hands the Intent saved in this PendingIntent's shadow to the receiver, as if the system had
     * fired it.
     */
    private fun PendingIntent.deliver(receiver: BroadcastReceiver) = receiver.onReceive(app, shadowOf(this).savedIntent)

    @Test
    fun callPushShowsTheCallThatIsAcceptedFromTheFullScreen() {
        val peer = Peer(rule, "2")
        // The peer places the call on the backend first, so the app has a call to answer or
        // decline.
        peer.send("call", "target" to rule.backend.jidOf("1"))
        callPush(peer)
        idleUntil(what = "the call notification") { callNotification() != null }
        val notification = callNotification()!!
        assertEquals(app.getString(R.string.call_channel_id), notification.channelId)
        assertNotNull(notification.getLargeIcon())
        // Posting the call also schedules an alarm aimed at NotificationDismissReceiver;
        // theCallWindowEndsOrACancelPushRemovesIt fires it.
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        assertEquals(NotificationDismissReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)

        val fullScreen = shadowOf(notification.fullScreenIntent).savedIntent
        assertEquals(IncomingCallActivity::class.java.name, fullScreen.component!!.className)
        val screen = Robolectric.buildActivity(IncomingCallActivity::class.java, fullScreen).setup().get()
        assertEquals("Alice", screen.findViewById<TextView>(R.id.name)!!.text)
        assertEquals("Incoming call", screen.findViewById<TextView>(R.id.incoming)!!.text)
        // Accepting must start the call activity and remove the call notification at once.
        screen.findViewById<LinearLayout>(R.id.accept_call)!!.performClick()
        val accept = shadowOf(screen).nextStartedActivity
        assertEquals(PelnoTorJitsiActivity::class.java.name, accept.component!!.className)
        assertNull(callNotification())

        // The peer is expected to get the answer "ok" once the call activity has been set up.
        Robolectric.buildActivity(PelnoTorJitsiActivity::class.java, accept).setup()
        assertEquals("ok", peer.expect("answer-event").get("result").asString)
    }

    @Test
    fun declineFromTheNotificationAnswersCancel() {
        val peer = Peer(rule, "2")
        peer.send("call", "target" to rule.backend.jidOf("1"))
        callPush(peer)
        idleUntil(what = "the call notification") { callNotification() != null }
        // The decline action is read from the notification extras under EXTRA_DECLINE_INTENT.
        val decline = callNotification()!!.extras.getParcelable(Notification.EXTRA_DECLINE_INTENT, PendingIntent::class.java)!!
        decline.deliver(PushActionBroadcastReceiver())
        assertEquals("cancel", peer.expect("answer-event").get("result").asString)
        assertNull(callNotification())
    }

    @Test
    fun callerCancellingLeavesAMissedCall() {
        val peer = Peer(rule, "2")
        // A cancel push arrives with no call showing; the call that follows must still be shown.
        push("cancel-call")
        peer.send("call", "target" to rule.backend.jidOf("1"))
        callPush(peer)
        idleUntil(what = "the call notification") { callNotification() != null }
        // The cancel below travels over the socket rather than as a push, so member 1 must be
        // online first.
        idleUntil(what = "the app's call socket") { rule.backend.isOnline("1") }
        val screen = Robolectric.buildActivity(IncomingCallActivity::class.java, shadowOf(callNotification()!!.fullScreenIntent).savedIntent).setup().get()
        peer.send("cancel-call", "target" to rule.backend.jidOf("1"))
        idleUntil(what = "the missed call") {
            callNotification() == null && shadowOf(notifications).allNotifications.any { it.extras.getString(Notification.EXTRA_TITLE) == "Missed call" }
        }
        // The socket cancel must finish the open full screen and send ACTION_CLOSE_FULLSCREEN
        // exactly once.
        assertTrue(screen.isFinishing)
        assertEquals(1, shadowOf(app).broadcastIntents.count { it.action == "ACTION_CLOSE_FULLSCREEN" })
    }

    @Test
    fun theCallWindowEndsOrACancelPushRemovesIt() {
        val peer = Peer(rule, "2")
        callPush(peer)
        idleUntil(what = "the call notification") { callNotification() != null }
        // Firing the dismiss alarm by hand must remove the call notification.
        shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!.operation!!.deliver(NotificationDismissReceiver())
        assertNull(callNotification())

        callPush(peer)
        idleUntil(what = "the call notification again") { callNotification() != null }
        push("cancel-call")
        idleUntil(what = "the cancel push") { callNotification() == null }

        // A call push sent 60 seconds ago must be ignored; settle is used because nothing is
        // expected to appear.
        push("call", "jidFrom" to peer.jid, "jitsiToken" to "old", sentSecondsAgo = 60)
        settle()
        assertNull(callNotification())
    }

    @Test
    fun messagePushShowsANotificationThatOpensTheChat() {
        push("new-message", "title" to "Bob", "body" to "Hello", "messageUid" to "m-1", "jidFrom" to "2@messenger.local",
            "avatar" to "${BuildConfig.PRIMARY_URL}avatars/2.png")
        // The message notification's id is the hashCode of its messageUid.
        val id = "m-1".hashCode()
        idleUntil(what = "the message notification") { shadowOf(notifications).getNotification(id) != null }
        val notification = shadowOf(notifications).getNotification(id)!!
        assertEquals("Bob", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Hello", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(3, notification.number)
        assertNotNull(notification.getLargeIcon())

        // A second message comes from another sender; the first notification's tap must still
        // carry its own jidFrom.
        push("new-message", "title" to "Carol", "body" to "Hi", "messageUid" to "m-9", "jidFrom" to "3@messenger.local")
        idleUntil(what = "the second notification") { shadowOf(notifications).getNotification("m-9".hashCode()) != null }
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals("2@messenger.local", tap.getStringExtra("jidFrom"))
        assertEquals(Client::class.java.name, tap.component!!.className)
        val client = launchClient(tap).get()
        awaitLoadedUrl(client.webView())
        // After onLoaded the client is expected to evaluate script that opens the chat for the
        // tapped jid.
        client.bridge().onLoaded()
        idleUntil(what = "the chat script") { client.webView().lastEvaluatedJavascript?.contains("?jid=2@messenger.local") == true }

        // Puts the app back in the background state after the client was started, so the next push
        // is handled as if the app were closed.
        PelnoTorApplication.activityPaused()
        // A message-already push for m-1 must cancel that message's notification.
        push("message-already", "messageUid" to "m-1")
        idleUntil(what = "the cancelled message") { shadowOf(notifications).getNotification(id) == null }
    }

    @Test
    fun nothingIsShownWhileTheAppIsVisibleOrWithoutADeviceToken() {
        PelnoTorApplication.activityResumed()
        // This push is sent while the app is in front, so no notification may follow.
        push("new-message", "title" to "Bob", "body" to "Hello", "messageUid" to "m-2")
        PelnoTorApplication.activityPaused()
        appPreferences().edit().remove("KEY_DEVICE_TOKEN").commit()
        // This one is sent in the background but with no device token stored, which must post
        // nothing either.
        push("new-message", "title" to "Bob", "body" to "Hello", "messageUid" to "m-3")
        // settle comes first because an absence cannot be polled for.
        settle()
        assertEquals(0, shadowOf(notifications).allNotifications.size)
    }
}
