/*
 * Helpers used around calls: feature flags and config overrides keyed by Jitsi option names, a
 * high-priority notification whose full-screen intent opens the incoming-call activity, and a
 * direct launch of that activity. The file also has string and JWT expiry checks, a domain match
 * on URLs, and two ways to tell whether a VPN is up. showNotificationWithFullScreenIntent creates
 * its channel before every notify, so callers need no setup step.
 */
package com.pelnotor.app.common.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.core.app.NotificationCompat
import com.auth0.jwt.JWT
import com.auth0.jwt.exceptions.JWTDecodeException
import com.pelnotor.app.incoming.presentation.IncomingCallActivity as FullscreenActivity
import java.net.NetworkInterface
import java.net.URI
import java.util.Collections
import java.util.Date

private const val CHANNEL_ID = "channelId"
/**
 * Only the filmstrip and the conference timer are switched on; every other listed feature is off.
 */
val jitsiFeatureFlags = mapOf<String, Boolean>(
    "chat.enabled" to false,
    "add-people.enabled" to false,
    "breakout-rooms.enabled" to false,
    "invite.enabled" to false,
    "speakerstats.enabled" to false,
    "prejoinpage.enabled" to false,
    "raise-hand.enabled" to false,
    "reactions.enabled" to false,
    "welcomepage.enabled" to false,
    "video-share.enabled" to false,
    "lobby-mode.enabled" to false,
    "notifications.enabled" to false,
    "participants.enabled" to false,
    "filmstrip.enabled" to true,
    "settings.enabled" to false,
    "conference-timer.enabled" to true,
    "car-mode.enabled" to false,
    "recording.enabled" to false,
    "security-options.enabled" to false
)

/**
 * Meeting config keys rather than feature flags; all three are set to false.
 */
val jitsiConfigOverride = mapOf<String, Boolean>(
    "p2p.enabled" to false,
    "whiteboard.enabled" to false,
    "disableSelfView" to false,
)

/**
 * Posts under the fixed id 0, so a later call replaces the notification shown by an earlier one
 * instead of adding a second.
 */
fun Context.showNotificationWithFullScreenIntent(
    isLockScreen: Boolean = false,
    channelId: String = CHANNEL_ID,
    title: String = "Title",
    description: String = "Lorem ipsum dolor sit amet, consectetur adipiscing elit."
) {
    val notificationBuilder =
        NotificationCompat.Builder(this, channelId)
            .setSmallIcon(android.R.drawable.arrow_up_float)
            .setContentTitle(title)
            .setContentText(description)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setFullScreenIntent(getFullScreenIntent(this), true)

    val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // Repeating createNotificationChannel for an existing id updates only its name and
    // description, so running this on every notification keeps the channel in place.
    buildChannel(notificationManager, channelId)
    val incomingCallNotification = notificationBuilder.build()
    notificationManager.notify(0, incomingCallNotification)
}

private fun buildChannel(notificationManager: NotificationManager, channelId: String) {
    val channel =
        NotificationChannel(channelId, "Example Notification Channel", NotificationManager.IMPORTANCE_HIGH)
    channel.description = "This is used to demonstrate the Full Screen Intent"
    notificationManager.createNotificationChannel(channel)
}

/**
 * Request code 0 and an intent without extras make every call match the same PendingIntent.
 * FLAG_IMMUTABLE stops the receiver from filling in the intent.
 */
private fun getFullScreenIntent(context: Context): PendingIntent {
    val fullScreenIntent = Intent(context, FullscreenActivity::class.java)

    return PendingIntent.getActivity(
        context,
        0,
        fullScreenIntent,
        PendingIntent.FLAG_IMMUTABLE
    )
}

fun start(context: Context) {
    val intent = Intent(context, FullscreenActivity::class.java)
    // NEW_TASK lets a non-Activity context start the activity, which would otherwise throw.
    // CLEAR_TOP closes the activities above an instance that is already in the task.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK.or(Intent.FLAG_ACTIVITY_CLEAR_TOP)

    context.startActivity(intent)
}

/**
 * Example: user@host gives user. Only the first @ counts, and a string without @ comes back whole.
 */
fun String.getStringBeforeAtSymbol(): String {
    val atIndex = this.indexOf('@')
    return if (atIndex != -1) {
        this.substring(0, atIndex)
    } else {
        this
    }
}

/**
 * JWT.decode reads the claims without verifying the signature. The expiry is compared with the
 * device clock.
 */
fun isTokenExpired(token : String): Boolean {
    return try {
        val jwt = JWT.decode(token)
        val expiresAt = jwt.expiresAt
        // A token without an expiry date counts as expired
        expiresAt?.let { it.time < Date().time } ?: true
    } catch (e: JWTDecodeException) {
        true // Consider the token expired if there's an error decoding it
    }
}

fun isUrlFromDomain(url: String, expectedDomain: String): Boolean {
    return try {
        val uri = URI(url)
        val host = uri.host ?: return false
        val domain = host.split(".").let { parts ->
            if (parts.size < 2) return false
            parts[parts.size - 2] + "." + parts[parts.size - 1]
        }
        domain.equals(expectedDomain, ignoreCase = true)
    } catch (e: Exception) {
        false
    }
}

fun Context.isVpnActive(): Boolean {
    // True if either check finds a VPN: the active network's transport, or an up interface whose
    // name looks like a tunnel.
    return isVpnTransportActive() || isVpnInterfaceActive()
}

fun Context.isVpnTransportActive(): Boolean {
    val cm = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    return cm.activeNetwork?.let { network ->
        val capabilities = cm.getNetworkCapabilities(network)
        // Gives false when there is no active network or it has no capabilities.
        capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ?: false
    } ?: false
}

fun isVpnInterfaceActive(): Boolean {
    // An interface counts only while up and only if its name starts with tun, ppp or tap.
    // getNetworkInterfaces can throw a SocketException, which is not caught here.
    val interfaces = NetworkInterface.getNetworkInterfaces()
    return Collections.list(interfaces).any {
        it.isUp && (it.name.startsWith("tun") || it.name.startsWith("ppp") || it.name.startsWith("tap"))
    }
}
