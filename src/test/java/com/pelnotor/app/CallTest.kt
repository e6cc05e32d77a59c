/*
 * Robolectric tests of the call flows in Client and PelnoTorJitsiActivity against the rule's
 * backend. They cover an outgoing call started from the page and then answered, cancelled, refused
 * or left to time out. They also cover an incoming call accepted, declined or withdrawn, and the
 * Jitsi screen's options and ways of closing. Peer acts as the other side, sending and expecting
 * named events. Each step waits on an idleUntil condition before checking the next.
 */
package com.pelnotor.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pelnotor.app.common.presentation.Client
import com.pelnotor.app.jitsimeet.PelnoTorJitsiActivity
import org.jitsi.meet.sdk.BroadcastEvent
import org.jitsi.meet.sdk.JitsiMeetView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CallTest {
    @get:Rule
    val rule = BackendRule()

    /**
     * Fragments are found by tag, so these tests rely on OutgoingCallFragment and
     * IncomingCallFragment being added under those tags.
     */
    private fun Client.fragment(tag: String) = supportFragmentManager.findFragmentByTag(tag)

    /** The call screen that Client started for its result (other requests, such as permissions, are passed over). */
    private fun callScreenStarted(client: Client): Intent {
        var started: Intent? = null
        idleUntil(what = "the call screen") {
            // Each poll takes started-for-result intents off the shadow's queue until one targets
            // PelnoTorJitsiActivity or the queue is empty. Intents passed over are consumed and
            // will not be seen again.
            generateSequence { shadowOf(client).nextStartedActivityForResult?.intent }
                .firstOrNull { it.component?.className == PelnoTorJitsiActivity::class.java.name }
                ?.let { started = it }
            started != null
        }
        return started!!
    }

    private fun callFromThePage(client: Client, peer: Peer) {
        // Hands the bridge a call request from user 1's jid to the peer's jid, with the nick that
        // the outgoing screen is expected to show.
        client.bridge().call(
            """{"from":"${rule.backend.jidOf("1")}","to":"${peer.jid}","nick":"Bob","url":"${BuildConfig.PRIMARY_URL}avatars/2.png","thumbnail":""}""",
        )
        // Waits for the fragment's view and not just the fragment, so callers can call requireView
        // right after.
        idleUntil(what = "the outgoing screen") { client.fragment("OutgoingCallFragment")?.view != null }
    }

    @Test
    fun outgoingCallAnsweredOpensTheCallScreenInTheCallersRoom() {
        val client = signedInClient(rule, "1").get()
        val peer = Peer(rule, "2")
        callFromThePage(client, peer)
        val screen = client.fragment("OutgoingCallFragment")!!.requireView()
        assertEquals("Bob", screen.findViewById<TextView>(R.id.name)!!.text)
        assertEquals("Dialing…", screen.findViewById<TextView>(R.id.dialing_animation)!!.text)
        // The call-event the peer receives carries the target, checked next, and the token the
        // call screen must later receive.
        val callEvent = peer.expect("call-event")
        assertEquals(rule.backend.jidOf("1"), callEvent.get("target").asString)
        // The backend must also have been asked to push the call to user 2 before the peer
        // answers.
        idleUntil(what = "push-call") { "2" in rule.backend.pushCalls }

        // An answer with result ok makes Client start the call screen in the caller's own room,
        // user 1's jid, carrying the token from the call-event.
        peer.send("answer", "target" to callEvent.get("target").asString, "result" to "ok")
        val started = callScreenStarted(client)
        assertEquals(callEvent.get("token").asString, started.getStringExtra("token"))
        assertEquals(rule.backend.jidOf("1"), started.getStringExtra("room"))
        idleUntil(what = "the outgoing screen to close") { client.fragment("OutgoingCallFragment") == null }
    }

    @Test
    fun outgoingCallCancelledOrRefused() {
        val client = signedInClient(rule, "1").get()
        val peer = Peer(rule, "2")
        callFromThePage(client, peer)
        peer.expect("call-event")
        // First round: the caller closes the outgoing screen, which must send cancel-event to the
        // peer and remove the fragment.
        client.fragment("OutgoingCallFragment")!!.requireView().findViewById<ImageView>(R.id.close_icon)!!.performClick()
        peer.expect("cancel-event")
        idleUntil(what = "the screen to close") { client.fragment("OutgoingCallFragment") == null }

        // Second round on the same client: this time the peer refuses by answering with result
        // cancel.
        callFromThePage(client, peer)
        val callEvent = peer.expect("call-event")
        peer.send("answer", "target" to callEvent.get("target").asString, "result" to "cancel")
        idleUntil(what = "the refused call to close") { client.fragment("OutgoingCallFragment") == null }
    }

    @Test
    fun anUnansweredCallClosesAfter35Seconds() {
        val client = signedInClient(rule, "1").get()
        val peer = Peer(rule, "2")
        callFromThePage(client, peer)
        peer.expect("call-event")
        // The test name gives a 35-second limit. After settling 30_000 ms the outgoing screen is
        // still expected, and idleUntil then gets 10_000 ms more to see it close.
        settle(30_000)
        assertTrue(client.fragment("OutgoingCallFragment") != null)
        idleUntil(timeoutMs = 10_000, what = "the call to time out") { client.fragment("OutgoingCallFragment") == null }
    }

    @Test
    fun incomingCallAcceptedOrDeclined() {
        val client = signedInClient(rule, "1").get()
        val peer = Peer(rule, "2")
        // The nick stored for user 2 is what the incoming screen must show as the caller's name.
        rule.backend.nicks["2"] = "Alice"
        peer.send("call", "target" to rule.backend.jidOf("1"))
        val token = peer.expect("call").get("token").asString
        idleUntil(what = "the incoming screen") { client.fragment("IncomingCallFragment")?.view != null }
        val screen = client.fragment("IncomingCallFragment")!!.requireView()
        assertEquals("Alice", screen.findViewById<TextView>(R.id.name)!!.text)
        assertEquals("Incoming call", screen.findViewById<TextView>(R.id.incoming)!!.text)
        // First round: accepting answers ok and opens the call screen in the peer's room, the
        // reverse of the outgoing case.
        screen.findViewById<LinearLayout>(R.id.accept_call)!!.performClick()
        assertEquals("ok", peer.expect("answer-event").get("result").asString)
        val started = callScreenStarted(client)
        assertEquals(token, started.getStringExtra("token"))
        assertEquals(peer.jid, started.getStringExtra("room"))

        // Second round: declining answers cancel and must close the incoming screen.
        peer.send("call", "target" to rule.backend.jidOf("1"))
        idleUntil(what = "the second incoming screen") { client.fragment("IncomingCallFragment")?.view != null }
        client.fragment("IncomingCallFragment")!!.requireView().findViewById<LinearLayout>(R.id.decline_call)!!.performClick()
        assertEquals("cancel", peer.expect("answer-event").get("result").asString)
        idleUntil(what = "the declined screen to close") { client.fragment("IncomingCallFragment") == null }

        // Third round: the caller withdraws with cancel-call before any answer, and the screen
        // must close on its own.
        peer.send("call", "target" to rule.backend.jidOf("1"))
        idleUntil(what = "the third incoming screen") { client.fragment("IncomingCallFragment")?.view != null }
        peer.send("cancel-call", "target" to rule.backend.jidOf("1"))
        idleUntil(what = "the cancelled screen to close") { client.fragment("IncomingCallFragment") == null }
    }

    @Test
    fun callScreenJoinsAndHangsUpWhenTheOtherLeaves() {
        // Starts the call screen directly with no Client, so only its handling of the token and
        // room extras is under test.
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), PelnoTorJitsiActivity::class.java)
            .putExtra("token", "call-token").putExtra("room", "1@messenger.local")
        val activity = Robolectric.buildActivity(PelnoTorJitsiActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The test relies on this nesting: the JitsiMeetView is the first child of the first child
        // of the content view.
        val container = activity.findViewById<FrameLayout>(android.R.id.content)!!.getChildAt(0) as FrameLayout
        val options = (container.getChildAt(0) as JitsiMeetView).options
        assertEquals("1", options.room)
        assertEquals("call-token", options.token)
        // The call joins with audio on and video off. The flag and override checks sample values
        // that match jitsiFeatureFlags and jitsiConfigOverride.
        assertEquals(false, options.audioMuted)
        assertEquals(true, options.videoMuted)
        assertEquals(false, options.featureFlags["chat.enabled"])
        assertEquals(false, options.configOverrides["p2p.enabled"])
        // the picture-in-picture window expanded back to full screen: the call goes on
        activity.onPictureInPictureModeChanged(false, activity.resources.configuration)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)

        // A participant-left broadcast must end the call: the activity finishes with RESULT_OK and
        // result_key set to conference_ended.
        val left = Intent(BroadcastEvent.Type.PARTICIPANT_LEFT.action).putExtra("participantId", "abc-v1")
        LocalBroadcastManager.getInstance(activity).sendBroadcast(left)
        idleUntil(what = "the call screen to close") { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("conference_ended", shadowOf(activity).resultIntent.getStringExtra("result_key"))
    }

    @Test
    fun anAcceptedCallNotConfirmedGoesBackToClient() {
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), PelnoTorJitsiActivity::class.java)
            .setAction("LAUNCH_JITSI_ACTION_ACCEPT").putExtra("token", "call-token").putExtra("room", "3@messenger.local")
        val activity = Robolectric.buildActivity(PelnoTorJitsiActivity::class.java, intent).setup().get()
        idleUntil(timeoutMs = 15_000, what = "the unconfirmed call to close") { activity.isFinishing }
        assertTrue(shadowOf(activity).nextStartedActivity.component!!.className == Client::class.java.name)

        // closed before the deferred setup ran
        Robolectric.buildActivity(PelnoTorJitsiActivity::class.java, intent).create().start().resume().pause().stop().destroy()
    }
}
