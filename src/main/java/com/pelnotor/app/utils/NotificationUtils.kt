/*
 * Sets up the app's two high-importance notification channels and posts, replaces and cancels its
 * notifications. Incoming calls use the fixed id CALL_NOTIFICATION_ID, while general notifications
 * such as missed calls use random ids. A call notification carries a full-screen intent to
 * IncomingCallActivity and accept and decline actions: accept opens PelnoTorJitsiActivity with
 * token and room, and decline broadcasts to PushActionBroadcastReceiver. From Android 12 the call
 * uses CallStyle on the call channel; below that it uses NotificationCompat with explicit actions
 * on the general channel. On Android 8 and later the channels must exist before posting, or the
 * notification is not shown.
 */
package com.pelnotor.app.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Person
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.os.bundleOf
import com.pelnotor.app.R
import com.pelnotor.app.common.platform.PushActionBroadcastReceiver
import com.pelnotor.app.common.presentation.Client
import com.pelnotor.app.incoming.presentation.IncomingCallActivity
import com.pelnotor.app.jitsimeet.PelnoTorJitsiActivity
import kotlin.random.Random

object NotificationUtils {
    /**
     * Holds the string resource id, not the channel id itself; the code here resolves it with
     * getString before use.
     */
    val CHANNEL_ID = R.string.pelnotor_channel_id
    val CALL_CHANNEL_ID = R.string.call_channel_id
    /**
     * A fixed id lets a newer call notification replace the current one and lets cancel find it
     * without stored state.
     */
    const val CALL_NOTIFICATION_ID = 507
    const val ACTION_INCOMING_CALL = "ACTION_INCOMING_CALL"

    /**
     * Cancels every notification this app posted, call and general alike.
     */
    fun removeNotificationsForApp(context: Context) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
    }

    fun Context.removeNotification() {
        val notificationManager =
            this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Same effect as dismissCallNotification: only the call notification goes, and missed-call
        // notifications with random ids stay.
        notificationManager.cancel(CALL_NOTIFICATION_ID)
    }

    fun createNotificationChannel(context: Context) {
        val channelName = context.getString(R.string.channel_name)
        val channelDescription = context.getString(R.string.channel_descriptions)

        val packageName = context.packageName
        // Refers to the raw resource by its id, so the channel's sound is the packaged file.
        val soundUri = Uri.parse("android.resource://$packageName/${R.raw.android_call}")

        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()

        // Sound, vibration and lights are fixed once the channel exists; later calls with the same
        // id do not change them.
        val notificationChannel = NotificationChannel(
            context.getString(CHANNEL_ID),
            channelName,
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = channelDescription
            setSound(soundUri, audioAttributes)
            enableVibration(true)
            enableLights(true)
            setShowBadge(true)
            // Timings in ms: wait 0, vibrate 500, pause 200, vibrate 500.
            vibrationPattern = longArrayOf(0, 500, 200, 500)
        }

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(notificationChannel)
    }

    fun createCallNotificationChannel(context: Context) {
        val channelName = context.getString(R.string.call_channel_name)
        val channelDescription = context.getString(R.string.a_channel_for_delivering_voice_calls)

        val packageName = context.packageName
        val soundUri = Uri.parse("android.resource://$packageName/${R.raw.ringbasic}")

        // Usage is plain notification here, while the general channel uses ringtone usage.
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .build()

        val notificationChannel = NotificationChannel(
            context.getString(CALL_CHANNEL_ID),
            channelName,
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = channelDescription
            setSound(soundUri, audioAttributes)
            enableVibration(true)
            enableLights(true)
            vibrationPattern = longArrayOf(0, 500, 200, 500)
        }

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(notificationChannel)
    }

    fun showMissedCallNotification(context: Context, callNotificationData: CallNotificationData) {
        // Ranges from 1 to Int.MAX_VALUE - 1, so each missed call gets its own entry and its own
        // PendingIntent request code; an id collision would replace an earlier one.
        val notificationId = Random.nextInt(1, Int.MAX_VALUE)
        val title = context.getString(R.string.missed_call)
        // Tapping opens Client with jidFrom set to the call's target.
        context.createNotification(
            notificationId,
            title,
            callNotificationData.description,
            mapOf("jidFrom" to callNotificationData.target),
            callNotificationData.avatar
        )
    }

    @SuppressLint("ObsoleteSdkInt")
    fun Context.showCallNotification(
        data: CallNotificationData
    ) {
        // Assigned once in either branch; both builders produce a platform Notification.
        val notification: Notification
        val vibrationPattern = longArrayOf(0, 500, 200, 500) // Vibration pattern

        val notificationManager =
            this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager


        // target is stored under both TARGET_JID and ROOM_EXTRA; the URL, not the Bitmap, travels
        // in the extras.
        val paramsForPendingIntent = bundleOf(
            AppConstants.TARGET_JID to data.target,
            AppConstants.AVATAR to data.avatarUrl,
            AppConstants.TITLE to data.description,
            AppConstants.ROOM_EXTRA to data.target,
            AppConstants.TOKEN_EXTRA to data.token,
        )


        // CallStyle needs API 31, so only this branch uses it, and its answer and decline buttons
        // come from the style rather than addAction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // Android 12 and above
            notification = Notification.Builder(this, getString(CALL_CHANNEL_ID)).apply {
                setSmallIcon(R.drawable.iv_logon)
                setLargeIcon(data.avatar)
                setCategory(Notification.CATEGORY_CALL)
                setVibrate(vibrationPattern)
                // true marks the intent high priority, so the system may launch
                // IncomingCallActivity directly when the device is locked or idle instead of
                // showing a heads-up.
                setFullScreenIntent(getFullScreenIntent(this@showCallNotification, paramsForPendingIntent), true)
                setStyle(
                    getNotificationStyle(data.description, data.target, data.token)
                )
            }.build()
        } else { // Below Android 12

            val acceptAction = NotificationCompat.Action.Builder(
                R.drawable.baseline_call_24,
                getString(R.string.accept_call),
                getAcceptCallIntent(this, data.target, data.token)
            ).build()

            val declineAction = NotificationCompat.Action.Builder(
                R.drawable.baseline_call_end_24,
                getString(R.string.decline_call),
                getDeclineCallIntent(this, data.target),
            ).build()


            // Uses CHANNEL_ID, so on Android 8 to 11 the general channel's sound and vibration
            // apply, not the call channel's.
            notification = NotificationCompat.Builder(this, getString(CHANNEL_ID)).apply {
                setSmallIcon(R.drawable.iv_logon)
                setLargeIcon(data.avatar)
                // The title comes from data.title here, while the CallStyle branch shows
                // data.description as the caller's name.
                setContentTitle(data.title)
                setContentText(data.description)
                // Priority matters only below Android 8; from then on the channel's importance
                // decides.
                priority = NotificationCompat.PRIORITY_HIGH
                addAction(acceptAction)
                addAction(declineAction)
                setVibrate(vibrationPattern)
                setFullScreenIntent(getFullScreenIntent(this@showCallNotification, paramsForPendingIntent), true)
                setCategory(Notification.CATEGORY_CALL)
                setColorized(true)
            }.build()
        }
        // Posted through NotificationManager with no POST_NOTIFICATIONS check, unlike
        // createNotification; any call notification already shown is replaced.
        notificationManager.notify(CALL_NOTIFICATION_ID, notification)

    }

    @RequiresApi(Build.VERSION_CODES.S)
    fun Context.getNotificationStyle(
        callerName: String,
        target: String,
        token: String
    ): Notification.CallStyle {
        val callerPerson = Person.Builder()
            .setName(callerName)
            .setImportant(true)
            .build()

        // forIncomingCall takes the decline intent before the answer intent; swapping the
        // arguments would swap the buttons.
        val callStyle = Notification.CallStyle.forIncomingCall(
            callerPerson,
            getDeclineCallIntent(this, target),
            getAcceptCallIntent(this, target, token)
        )
        return callStyle
    }

    /**
     * Opens IncomingCallActivity over the lock screen with the call's extras.
     */
    private fun getFullScreenIntent(context: Context, params: Bundle): PendingIntent {
        val intent = Intent(context, IncomingCallActivity::class.java).apply {
            // NEW_TASK is needed to start an activity from a non-activity context; NO_USER_ACTION
            // suppresses the onUserLeaveHint callback of the activity being left.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_USER_ACTION
            putExtras(params)
        }
        // With a fixed request code and FLAG_UPDATE_CURRENT, each new call overwrites the extras
        // of the previous full-screen intent.
        return PendingIntent.getActivity(
            context,
            CALL_NOTIFICATION_ID,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun getAcceptCallIntent(
        context: Context,
        target: String,
        token: String
    ): PendingIntent {

        val intent = Intent(context, PelnoTorJitsiActivity::class.java).apply {
            action = AppConstants.LAUNCH_JITSI_ACTION_ACCEPT
            // The keys here are the literal strings "token" and "room", not the AppConstants keys
            // used for the full-screen intent.
            putExtra("token", token)
            putExtra("room", target)
        }
        // Request code 0 is also used by the decline intent, but activity and broadcast
        // PendingIntents do not match each other; each new call updates this one's token and room.
        return PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun getDeclineCallIntent(context: Context, target: String): PendingIntent {
        Intent(context, PushActionBroadcastReceiver::class.java).apply {
            action = AppConstants.DECLINE_ACTION
            // A decline carries only the target under TARGET_JID.
            putExtras(bundleOf(AppConstants.TARGET_JID to target))
        }.let {
            return PendingIntent.getBroadcast(
                context,
                0,
                it,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
    }


    fun dismissCallNotification(context: Context) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(CALL_NOTIFICATION_ID)
    }

    fun Context.createNotification(
        id: Int,
        title: String,
        text: String,
        params: Map<String, String>,
        avatar: Bitmap? = null,
        badge: Int = 0
    ) {
        // SINGLE_TOP reuses Client if it is already on top of the task, which then receives the
        // extras through onNewIntent.
        val intent = Intent(this, Client::class.java)

        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        // Every map entry becomes a string extra, e.g. jidFrom for a missed call.
        params.forEach {
            intent.putExtra(it.key, it.value)
        }

        // The notification id is the request code, so each notification keeps its own params.
        val pendingIntent = PendingIntent.getActivity(
            this,
            id,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // DEFAULT_ALL and setVibrate take effect only below Android 8; auto-cancel removes the
        // notification on tap, and the default badge of 0 sets no count.
        val notification: Notification = NotificationCompat.Builder(this, getString(CHANNEL_ID))
            .setSmallIcon( R.drawable.pelnotor_logo)
            .setLargeIcon(avatar)
            .setContentTitle(title)
            .setContentText(text)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setDefaults(Notification.DEFAULT_ALL)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true).setVibrate(longArrayOf(0, 500, 200, 500))
            .setNumber(badge)
            .build()

        val notificationManagerCompat: NotificationManagerCompat =
            NotificationManagerCompat.from(this)

        // The notification is built first but, without the permission (asked from Android 13),
        // it is dropped silently.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        notificationManagerCompat.notify(id, notification)
    }

}
