/*
 * Hosts a Jitsi Meet video conference in a full-screen activity, started either plainly or as an
 * accepted incoming call. onCreate reads the token and room extras and reports an accepted call to
 * the view model. It then posts a block to the container that builds the conference options,
 * joins, attaches the view, subscribes to SDK broadcast events and arms the proximity sensor. SDK
 * events reach a local broadcast receiver and are dispatched to handlers; READY_TO_CLOSE sets
 * isReadyToClose and finishes, so finish and onDestroy no longer abort the view themselves.
 * Lifecycle, permission and result callbacks are forwarded to JitsiMeetActivityDelegate, and every
 * finish reopens Client.
 */
package com.pelnotor.app.jitsimeet

import android.app.ActivityOptions
import android.app.PictureInPictureUiState
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.os.PowerManager
import android.util.Log
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.facebook.react.modules.core.PermissionListener
import com.pelnotor.app.PelnoTorApplication
import com.pelnotor.app.common.presentation.Client
import com.pelnotor.app.common.utils.jitsiConfigOverride
import com.pelnotor.app.common.utils.jitsiFeatureFlags
import com.pelnotor.app.common.utils.getStringBeforeAtSymbol
import com.pelnotor.app.utils.AppConstants
import com.pelnotor.app.utils.NotificationUtils
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import org.jitsi.meet.sdk.BroadcastEvent
import org.jitsi.meet.sdk.JitsiMeetActivityDelegate
import org.jitsi.meet.sdk.JitsiMeetActivityInterface
import org.jitsi.meet.sdk.JitsiMeetConferenceOptions
import org.jitsi.meet.sdk.JitsiMeetOngoingConferenceService
import org.jitsi.meet.sdk.JitsiMeetView
import org.jitsi.meet.sdk.log.JitsiMeetLogger
import java.net.URL
import java.util.HashMap

/**
 * Hilt generates Hilt_PelnoTorJitsiActivity as the injecting base class; implementing
 * JitsiMeetActivityInterface lets the SDK route permission requests through this activity.
 */
@AndroidEntryPoint(AppCompatActivity::class)
open class PelnoTorJitsiActivity: Hilt_PelnoTorJitsiActivity(), JitsiMeetActivityInterface {

    companion object {
        const val TAG = "PelnoTorJitsiActivity"
        /**
         * Uses zero-resource enter and exit animations and passes the token and room as extras
         * under the same keys that onCreate reads back.
         */
        fun launch(context: Context, token: String, room: String) {
            val options = ActivityOptions.makeCustomAnimation(
                context,
                0,
                0
            );
            val intent = Intent(context, PelnoTorJitsiActivity::class.java)
            intent.putExtra("token", token)
            intent.putExtra("room", room)
            context.startActivity(intent, options.toBundle())
        }
        /**
         * The accept action makes onCreate send CallAcceptedEvent to the view model and clear this
         * app's notifications before joining; unlike launch, no animation options are passed.
         */
        fun launchWithAccept(context: Context, token: String, room: String) {
            val intent = Intent(
                context,
                PelnoTorJitsiActivity::class.java
            ).also {
                it.action = AppConstants.LAUNCH_JITSI_ACTION_ACCEPT
                it.putExtra("token", token)
                it.putExtra("room", room)
            }
            context.startActivity(intent)
        }
    }
    private val viewModel: JitsiMeetViewModel by viewModels()

    /**
     * sensorManager and wakeLock are assigned only in setupProximity, which runs inside the posted
     * block, so any code that can run earlier must check wakeLock with isInitialized;
     * proximitySensor stays null on devices without such a sensor.
     */
    private lateinit var sensorManager: SensorManager
    private lateinit var wakeLock: PowerManager.WakeLock
    private var proximitySensor: Sensor? = null
    /**
     * Lets onPause and onDestroy unregister the listener only when it is actually registered.
     */
    private var isProximityRegistered = false

    private var jitsiView: JitsiMeetView? = null
    /**
     * Set only by onReadyToClose; while it is false, finish and onDestroy call leave to abort the
     * view.
     */
    private var isReadyToClose: Boolean = false
    private var launchedFromAction = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The container is built in code with a generated id and a black background, so a black
        // screen shows until the conference view is attached.
        val container = FrameLayout(this)
        container.id = View.generateViewId()
        container.setBackgroundColor(Color.BLACK)
        setContentView(container)

        observeEffects()

        // Missing extras fall back to empty strings rather than null and are passed on unchanged.
        val token = intent.getStringExtra("token") ?: ""
        val room = intent.getStringExtra("room") ?: ""
        if (intent.action == AppConstants.LAUNCH_JITSI_ACTION_ACCEPT) {
            launchedFromAction = true
            viewModel.onEvent(JitsiMeetEvent.CallAcceptedEvent(room, token))
            NotificationUtils.removeNotificationsForApp(this)
            with(NotificationUtils) { removeNotification() }
        }

        // Run through container.post, so it executes on the main thread after onCreate returns;
        // the broadcast receiver and proximity sensor are therefore set up only once this block
        // has run.
        val onCreateJitsi = fun() {
            jitsiView = JitsiMeetView(this);

            val builder = JitsiMeetConferenceOptions.Builder()
                .setServerURL(URL("https://jitsi.meetingapp.example"))
                .setToken(token)
                .setRoom(room.getStringBeforeAtSymbol())
            // Every entry of jitsiFeatureFlags and jitsiConfigOverride is copied onto the builder
            // in map iteration order; afterwards audio is set to start unmuted and video muted.
            for ((k, v) in jitsiFeatureFlags) {
                builder.setFeatureFlag(k, v)
            }
            for ((k, v) in jitsiConfigOverride) {
                builder.setConfigOverride(k, v)
            }
            builder.setAudioMuted(false)
                .setVideoMuted(true)
            val options = builder.build()
            // join is called before the view is attached; removeAllViews then replaces whatever
            // the container held with the conference view filling it.
            jitsiView?.join(options)

            container.removeAllViews()
            container.addView(
                jitsiView,
                FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            )

            registerForBroadcastMessages()
            setupProximity()
        }
        container.post(onCreateJitsi)
    }

    /**
     * Collects view-model effects in lifecycleScope; on CallNotDetected the user is sent to Client
     * and the activity closes through the overridden finish.
     */
    private fun observeEffects() {
        lifecycleScope.launch {
            viewModel.effects.collect { effect ->
                when (effect) {
                    is JitsiMeetEffect.CallNotDetected -> {
                        openMainActivity()
                        finish()
                    }
                }
            }
        }
    }

    /**
     * A reading below the sensor's maximum range counts as near and acquires the proximity wake
     * lock, which lets the system turn the screen off; any other reading releases it. Example:
     * with a 5 cm range, 0 is near and 5 is far. If proximitySensor is null the threshold is 0f,
     * so no non-negative reading counts as near.
     */
    private val proximitySensorListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            if (event.values[0] < proximitySensor?.maximumRange ?: 0f) {
                // Near: Screen OFF
                @Suppress("DEPRECATION")
                if (!wakeLock.isHeld) {
                    // The timeout is 10 * 60 * 1000 = 600000 ms, ten minutes, so the lock is
                    // dropped even if no far reading ever arrives.
                    @Suppress("DEPRECATION")
                    wakeLock.acquire(10 * 60 * 1000L)
                }
            } else {
                // Far: Screen ON
                if (@Suppress("DEPRECATION") wakeLock.isHeld) {
                    @Suppress("DEPRECATION")
                    wakeLock.release()
                }
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }

    /**
     * Called once from the posted block; the wake lock is created even when no proximity sensor
     * exists, but only the listener acquires it, so without a sensor it is never held.
     */
    private fun setupProximity() {
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY)
        @Suppress("DEPRECATION")
        wakeLock =
            (getSystemService(Context.POWER_SERVICE) as PowerManager).newWakeLock(
                PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                "jitsi::ProximityLock"
            )

        proximitySensor?.also {
            sensorManager.registerListener(
                proximitySensorListener,
                it,
                SensorManager.SENSOR_DELAY_NORMAL
            )
            isProximityRegistered = true
        }
    }

    /**
     * Unregisters the listener and releases a held lock so the screen-off lock is not kept while
     * the activity is paused; the application is told of the pause first.
     */
    override fun onPause() {
        super.onPause()
        PelnoTorApplication.activityPaused()
        if (isProximityRegistered) {
            sensorManager.unregisterListener(proximitySensorListener)
            isProximityRegistered = false
        }
        // The lock exists only once the posted setup block has run.
        if (::wakeLock.isInitialized && @Suppress("DEPRECATION") wakeLock.isHeld) {
            @Suppress("DEPRECATION")
            wakeLock.release()
        }
    }

    /**
     * Registers the listener again on each resume; before setupProximity has run, proximitySensor
     * is null and nothing is registered here.
     */
    override fun onResume() {
        super.onResume()
        JitsiMeetActivityDelegate.onHostResume(this)
        PelnoTorApplication.activityResumed()
        proximitySensor?.also {
            sensorManager.registerListener(
                proximitySensorListener,
                it,
                SensorManager.SENSOR_DELAY_NORMAL
            )
            isProximityRegistered = true
        }
    }

    /**
     * The SDK host is paused in onStop rather than onPause, so the conference keeps running while
     * the activity is paused but visible, as in picture-in-picture.
     */
    override fun onStop() {
        JitsiMeetActivityDelegate.onHostPause(this)
        super.onStop()
    }

    /**
     * Aborts the conference unless the SDK already signalled ready to close, then stops the
     * ongoing-conference service, unregisters the receiver and the sensor, and releases a held
     * lock before calling super.
     */
    override fun onDestroy() {
        JitsiMeetLogger.i("onDestroy()");
        if (!isReadyToClose) {
            JitsiMeetLogger.i("onDestroy(): leaving...")
            leave();
        }

        jitsiView = null;
        JitsiMeetOngoingConferenceService.abort(this);
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(broadcastReceiver);
        JitsiMeetActivityDelegate.onHostDestroy(this);
        if (isProximityRegistered) {
            sensorManager.unregisterListener(proximitySensorListener)
        }
        // The lock exists only once the posted setup block has run.
        if (::wakeLock.isInitialized && @Suppress("DEPRECATION") wakeLock.isHeld) {
            @Suppress("DEPRECATION")
            wakeLock.release()
        }
        super.onDestroy();
    }


    /**
     * The result intent is set before super.finish so it is delivered with the finish; Client is
     * then opened on every finish, including the one triggered by onReadyToClose.
     */
    override fun finish() {
        if (!isReadyToClose) {
            JitsiMeetLogger.i("finish(): leaving...")
            leave();
        }

        val intent = Intent()
        intent.putExtra("result_key", "conference_ended")
        setResult(RESULT_OK, intent);

        JitsiMeetLogger.i("finish(): finishing...")
        super.finish();
        openMainActivity()
    }
    /**
     * Only aborts the view; when jitsiView is null, as after onDestroy, nothing happens.
     */
    private fun leave() {
        if (jitsiView != null) {
            jitsiView?.abort();
        }
    }
    /**
     * NEW_TASK is needed to start from this context as a new task entry, and CLEAR_TOP closes
     * activities above an existing Client instance in its task.
     */
    private fun openMainActivity() {
        val intent = Intent(this, Client::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent);
    }
    /**
     * super runs first, then the same result is handed to the SDK delegate.
     */
    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data);
        JitsiMeetActivityDelegate.onActivityResult(
            this,
            requestCode,
            resultCode,
            data);
    }

    override fun onPictureInPictureRequested(): Boolean {
        Log.d(TAG, "onPictureInPictureRequested");
        return super.onPictureInPictureRequested();
    }

    override fun onPictureInPictureUiStateChanged(pipState: PictureInPictureUiState) {
        Log.d(TAG, "onPictureInPictureUiStateChanged: $pipState");
        super.onPictureInPictureUiStateChanged(pipState);
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        Log.d(
            TAG,
            "onPictureInPictureModeChanged: $isInPictureInPictureMode $newConfig"
        );
        // Leaving picture-in-picture aborts the conference only when the window was dismissed,
        // which stops the activity first; expanded back, the call goes on.
        if (!isInPictureInPictureMode && lifecycle.currentState == Lifecycle.State.CREATED) {
            leave();
        }
        super.onPictureInPictureModeChanged(
            isInPictureInPictureMode,
            newConfig
        );
    }

    /**
     * The default back handling runs first, then the delegate is notified.
     */
    override fun onBackPressed() {
        super.onBackPressed();
        JitsiMeetActivityDelegate.onBackPressed();
    }

    /**
     * Leaving by Home or by switching apps asks the conference view to enter picture-in-picture;
     * with no view yet, nothing happens.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint();
        Log.d(TAG, "onUserLeaveHint: called");
        jitsiView?.enterPictureInPicture();
    }

    /**
     * Rebroadcasts the new configuration with sendBroadcast, not LocalBroadcastManager, under the
     * action name "onConfigurationChanged".
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val i = Intent("onConfigurationChanged")
        i.putExtra("newConfig", newConfig)
        this.sendBroadcast(i)
    }

    /**
     * SDK permission requests are handed to the delegate together with their listener; results
     * return through the onRequestPermissionsResult overloads below.
     */
    override fun requestPermissions(
        permissions: Array<String>,
        requestCode: Int,
        listener: PermissionListener?
    ) {
        JitsiMeetActivityDelegate.requestPermissions(
            this,
            permissions,
            requestCode,
            listener);
    }

    /**
     * This overload forwards results to the delegate without calling super, while the deviceId
     * overload calls super first.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        JitsiMeetActivityDelegate.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults);
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
        deviceId: Int
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults, deviceId);
        JitsiMeetActivityDelegate.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults);
    }

    /**
     * The filter holds the action of every BroadcastEvent.Type, and registration goes through
     * LocalBroadcastManager, so only in-process broadcasts reach the receiver.
     */
    private fun registerForBroadcastMessages() {
        val intentFilter: IntentFilter =
            IntentFilter();
        BroadcastEvent.Type.entries.forEach { type ->
            intentFilter.addAction(type.action)
        };
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(broadcastReceiver, intentFilter);
    }

    private val broadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onBroadcastReceived(intent);
        }
    };

    /**
     * Null intents are ignored; each event type is passed with its data map to the matching
     * handler, and a type without a branch here does nothing.
     */
    private fun onBroadcastReceived(intent: Intent?) {
        if (intent != null) {
            val event = BroadcastEvent(intent);
            when (event.type) {
                BroadcastEvent.Type.CONFERENCE_JOINED -> onConferenceJoined(event.data);
                BroadcastEvent.Type.CONFERENCE_WILL_JOIN -> onConferenceWillJoin(event.data);
                BroadcastEvent.Type.CONFERENCE_TERMINATED -> onConferenceTerminated(event.data);
                BroadcastEvent.Type.PARTICIPANT_JOINED -> onParticipantJoined(event.data);
                BroadcastEvent.Type.PARTICIPANT_LEFT -> onParticipantLeft(
                    event.data
                );
                BroadcastEvent.Type.READY_TO_CLOSE -> onReadyToClose();
            }
        }
    }

    /**
     * Called when the conference terminated event is received.
     *
     * @param data - The conference data.
     */
    private fun onConferenceTerminated(data: HashMap<String, Any>) {
        JitsiMeetLogger.i("Conference terminated: $data")
    }

    /**
     * Called when the conference will join event is received.
     *
     * @param data - The conference data.
     */
    private fun onConferenceWillJoin(data: HashMap<String?, Any?>?) {
        JitsiMeetLogger.i("Conference will join: $data")
    }

    /**
     * Called when the conference joined event is received.
     *
     * @param extraData - The conference data.
     */
    protected open fun onConferenceJoined(extraData: HashMap<String, Any>) {
        JitsiMeetLogger.i("Conference joined: $extraData");
        // (re)start Jitsi Service
        JitsiMeetOngoingConferenceService.launch(
            this, extraData
        );
    }

    /**
     * Called when the participant joined event is received.
     *
     * @param extraData - The participant data.
     */
    protected open fun onParticipantJoined(extraData: HashMap<String, Any>) {
        try {
            JitsiMeetLogger.i("Participant joined: ", extraData);
        } catch (e: Exception) {
            JitsiMeetLogger.w("Invalid participant joined extraData", e);
        }
    }

    /**
     * Called when the participant left event is received.
     *
     * @param extraData - The participant data.
     */
    protected open fun onParticipantLeft(extraData: HashMap<String, Any>) {
        try {
            JitsiMeetLogger.i("Participant left: ", extraData);
        } catch (e: Exception) {
            JitsiMeetLogger.w("Invalid participant left extraData", e);
        }
    }

    /**
     * Called when the ready to close event is received.
     */
    protected open fun onReadyToClose() {
        JitsiMeetLogger.i("SDK is ready to close");
        isReadyToClose = true;
        finish();
    }
}
