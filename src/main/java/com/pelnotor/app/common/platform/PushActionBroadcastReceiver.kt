/*
 * Handles taps on the call notification's action. Each broadcast first asks the WebSocket manager
 * to connect. Only the decline action then dismisses the call notification and signals the
 * decline.
 */
package com.pelnotor.app.common.platform

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.pelnotor.app.common.data.websocket.CallSignallingManager
import com.pelnotor.app.common.data.websocket.WebSocketManager
import com.pelnotor.app.utils.AppConstants
import com.pelnotor.app.utils.NotificationUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BroadcastReceiver::class)
class PushActionBroadcastReceiver : Hilt_PushActionBroadcastReceiver() {

    @Inject
    lateinit var callSignallingManager: CallSignallingManager

    @Inject
    lateinit var webSocketManager: WebSocketManager

    override fun onReceive(context: Context?, intent: Intent?) {
        // The Hilt base class injects the lateinit managers here, so this call must come before
        // either field is used.
        super.onReceive(context, intent)
        // This runs for every intent, including null or unmatched actions.
        webSocketManager.connect()

        when (intent?.action) {
            AppConstants.DECLINE_ACTION -> {
                // Dismiss the call notification
                context?.let { NotificationUtils.dismissCallNotification(it) }
                
                val targetJid = intent.getStringExtra(AppConstants.TARGET_JID)
                // If the extra is missing, the decline is not signalled, although the notification
                // is already dismissed.
                if (targetJid != null) {
                    callSignallingManager.declineCall(targetJid)
                }
            }
        }
    }
}
