/*
 * Turns incoming push broadcasts into Android notifications for friend requests, new messages and
 * calls, and removes notifications that a later push or call event makes stale. onReceive first
 * restarts a shared collector of call-signalling events, then, only when a device token is saved
 * and no activity is visible, reads the intent extras and dispatches on the push type inside a
 * coroutine on the main dispatcher. The companion object holds the latest collector job and the
 * pending call, so state survives across the separate receiver instances Android creates per
 * broadcast. Incoming calls older than 40 seconds are ignored, and shown ones get an alarm that
 * dismisses them when that window ends.
 */
package com.pelnotor.app.common.platform

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import com.pelnotor.app.PelnoTorApplication
import com.pelnotor.app.common.data.api.PelnoTorApiService
import com.pelnotor.app.common.data.preferences.Preferences
import com.pelnotor.app.common.data.websocket.CallSignallingEvent
import com.pelnotor.app.common.data.websocket.CallSignallingManager
import com.pelnotor.app.common.data.websocket.WebSocketManager
import com.pelnotor.app.utils.AppConstants
import com.pelnotor.app.utils.CallNotificationData
import com.pelnotor.app.utils.LoggingUtils
import com.pelnotor.app.utils.NotificationUtils
import dagger.hilt.android.AndroidEntryPoint
import java.time.Instant
import java.time.temporal.ChronoUnit
import javax.inject.Inject
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Each broadcast runs on a fresh instance, so only companion fields carry state from one push to
 * the next.
 */
@AndroidEntryPoint(BroadcastReceiver::class)
class PushReceiver : Hilt_PushReceiver() {

    companion object {
        const val TAG = "PushyReceiver"

        // Message types
        const val PUSH_TYPE_FRIEND_REQUEST = "new-friend"
        const val PUSH_TYPE_NEW_MESSAGE = "new-message"
        const val PUSH_TYPE_MESSAGE_ALREADY = "message-already"
        const val PUSH_TYPE_CALL = "call"
        const val PUSH_TYPE_CANCEL_CALL = "cancel-call"

        // Each broadcast gets a new receiver: the call-events collector of the latest one, and the
        // call that it may turn into a missed call, are kept here and shared by all of them.
        private var callEventsJob: Job? = null
        private var callNotificationData: CallNotificationData? = null
    }

    @Inject
    lateinit var apiService: PelnoTorApiService

    @Inject
    lateinit var callSignallingManager: CallSignallingManager

    @Inject
    lateinit var webSocketManager: WebSocketManager

    @Inject
    lateinit var preferences: Preferences

    private lateinit var notificationIdMap: SharedPreferences

    /**
     * Work launched here is not awaited: onReceive returns as soon as the coroutine is started.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    override fun onReceive(context: Context, intent: Intent) {
        // The Hilt base class injects the lateinit fields here, so they must not be read before
        // this call.
        super.onReceive(context, intent)
        notificationIdMap = context.getSharedPreferences("notification_id_map", Context.MODE_PRIVATE)
        // Runs before the token check, so the websocket connect and collector restart happen even
        // when no notification will be shown.
        observeCallEvents(context)
        // Cannot receive pushes without saved token
        if (preferences.getDeviceToken() == null) {
            return
        }

        parseAndShowNotification(context, intent)
    }

    private fun observeCallEvents(context: Context) {
        webSocketManager.connect()
        // Stops the previous receiver's collector so a single collector handles TargetCancelled
        // and the missed-call notification is not shown twice.
        callEventsJob?.cancel()
        callEventsJob = coroutineScope.launch {
            callSignallingManager.callEvents.collect { event ->
                Timber.tag(TAG).d("observeCallEvents: $event")
                when (event) {
                    is CallSignallingEvent.TargetCancelled -> {
                        cancelCallNotification(context)
                        val intent = Intent(AppConstants.ACTION_CLOSE_FULLSCREEN)
                        intent.setPackage(context.packageName)
                        context.sendBroadcast(intent)
                        callNotificationData?.let {
                            NotificationUtils.showMissedCallNotification(context, it)
                        }
                        // Cleared after use, so a repeated TargetCancelled does not post another
                        // missed-call notification.
                        callNotificationData = null
                    }
                    else -> {
                        // Nothing
                    }
                }
            }
        }
    }

    private fun parseAndShowNotification(context: Context, intent: Intent) {
        if (PelnoTorApplication.isActivityVisible()) {
            // Application is open, ignore push
            return
        }

        val type = intent.getStringExtra("type")
        // Missing extras fall back in order and end as an empty string, never null.
        val title = intent.getStringExtra("title") ?: intent.getStringExtra("message") ?: ""
        val message = intent.getStringExtra("body") ?: intent.getStringExtra("nickFrom") ?: ""
        val messageUid = intent.getStringExtra("messageUid")
        val target = intent.getStringExtra("jidFrom") ?: ""
        val pictureUrl = intent.getStringExtra("avatar")
        val jitsiToken = intent.getStringExtra("jitsiToken") ?: ""
        // Read as epoch seconds; an absent value gives 0, which makes any call count as expired
        // below.
        val timestamp = intent.getIntExtra("timeSend", 0)
        val badge = intent.getIntExtra("badge", 0)

        LoggingUtils.log(
                context,
                "Received push: type:$type, title:$title, message:$message, target:$target, messageUid:$messageUid"
        )

        NotificationUtils.createNotificationChannel(context)

        coroutineScope.launch {
            when (type) {
                PUSH_TYPE_FRIEND_REQUEST, PUSH_TYPE_NEW_MESSAGE -> {
                    val picture: Bitmap? = if (pictureUrl != null) {
                        downloadAvatar(pictureUrl)
                    } else {
                        null
                    }

                    // The same uid always maps to the same id, so a later message-already push for
                    // that uid can cancel this notification.
                    val notificationId = if (messageUid != null) {
                        notificationIdFromUid(messageUid)
                    } else {
                        // Without a uid the id is random in 1 until Int.MAX_VALUE, so no later
                        // push can target it.
                        Random.nextInt(1, Int.MAX_VALUE)
                    }

                    with(NotificationUtils) { context.createNotification(
                            notificationId,
                            title,
                            message,
                            mapOf("jidFrom" to target),
                            picture,
                            badge
                    ) }
                }

                PUSH_TYPE_CALL -> {
                    // Reset first, so a call that turns out to be expired leaves no older call to
                    // be reported as missed.
                    callNotificationData = null
                    // Example: timeSend 1000 and now 1030 gives a difference of 30, under 40, so
                    // the call is shown; at 1040 or later it is dropped.
                    if (!hasSecondsPassed(timestamp)) {
                        val picture: Bitmap? = if (pictureUrl != null) {
                            downloadAvatar(pictureUrl)
                        } else {
                            null
                        }
                        val callNotificationData = CallNotificationData(
                                title,
                                message,
                                target,
                                jitsiToken,
                                picture,
                                pictureUrl
                        )
                        // Kept for the receivers so a TargetCancelled event can turn this call into
                        // a missed-call notification.
                        PushReceiver.callNotificationData = callNotificationData
                        with(NotificationUtils) { context.showCallNotification(
                                callNotificationData
                        ) }
                        // Seconds left in the 40-second window, e.g. (1000 + 40) - 1030 = 10, so
                        // the dismiss alarm fires 10000 ms from now.
                        val diffInSeconds = timestampToDiffInSeconds(timestamp.toLong())
                        scheduleDismiss(context, NotificationUtils.CALL_NOTIFICATION_ID, diffInSeconds * 1000)
                    }
                }

                PUSH_TYPE_CANCEL_CALL -> {
                    val notificationManager = context.getSystemService(
                            Context.NOTIFICATION_SERVICE
                    ) as NotificationManager
                    // Only removes the notification; it neither clears the pending call nor posts
                    // a missed-call notification, which only a TargetCancelled event does.
                    notificationManager.cancel(NotificationUtils.CALL_NOTIFICATION_ID)
                }

                PUSH_TYPE_MESSAGE_ALREADY -> {
                    messageUid?.let {
                        val notificationId = notificationIdFromUid(it)
                        LoggingUtils.log(context, "Will be cancelling notification: $notificationId, messageUid: $it")

                        // Suspends for two seconds before cancelling; the receiver has already
                        // returned by then.
                        delay(2000)
                        cancelNotification(notificationId, context)
                    }
                }
            }
        }
    }

    fun cancelNotification(id: Int, context: Context) {
        LoggingUtils.log(context, "cancelNotification: $id")
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(id)
    }

    /**
     * String.hashCode may be negative and two uids can collide; for example "abc" gives 96354.
     */
    fun notificationIdFromUid(uid: String): Int {
        return uid.hashCode()
    }

    private fun cancelCallNotification(context: Context) {
        val notificationManager = context.getSystemService(
                Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        notificationManager.cancel(NotificationUtils.CALL_NOTIFICATION_ID)
    }

    private suspend fun downloadAvatar(pictureUrl: String): Bitmap? {
        return try {
            // Any exception from the request or the stream yields null, and decodeStream also
            // returns null for undecodable data, so callers show the notification without a
            // picture.
            val inputStream = apiService.downloadAvatar(pictureUrl).byteStream()
            BitmapFactory.decodeStream(inputStream)
        } catch (e: Exception) {
            null
        }
    }

    private fun scheduleDismiss(context: Context, notificationId: Int, delayMs: Long) {
        val intent = Intent(context, NotificationDismissReceiver::class.java)
        // The notification id is the request code, and every call uses CALL_NOTIFICATION_ID, so
        // each new alarm reuses this PendingIntent and AlarmManager replaces the earlier alarm
        // instead of adding one.
        val pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_IMMUTABLE)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Wall-clock time that wakes the device, so the call notification is dismissed even while
        // the screen is off.
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMs, pendingIntent)
    }

    private fun hasSecondsPassed(timestamp: Int): Boolean {
        val currentTimeInSeconds = System.currentTimeMillis() / 1000
        // Whole seconds between now and timeSend; a timestamp in the future gives a negative
        // difference, which counts as not expired.
        val difference = currentTimeInSeconds - timestamp
        Log.d(TAG, "hasSecondsPassed: $difference")
        return difference >= 40
    }

    private fun timestampToDiffInSeconds(timestamp: Long): Long {
        val instant = Instant.ofEpochSecond(timestamp + 40)
        val now = Instant.now()
        val diffInSeconds = ChronoUnit.SECONDS.between(now, instant)
        // Clamped to 0, so an already elapsed window schedules the dismissal for the current
        // moment rather than a negative delay.
        return if (diffInSeconds > 0) diffInSeconds else 0
    }
}
