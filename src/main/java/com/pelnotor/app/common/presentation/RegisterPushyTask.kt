/*
 * Registers the device with Pushy, turns on FCM and Wi-Fi policy compliance, sets the heartbeat
 * and job-service intervals, starts listening, then hands the token to the view model.
 */
package com.pelnotor.app.common.presentation

import android.util.Log
import me.pushy.sdk.Pushy

private class RegisterPushyTask(private val client: Client) {
    fun run() {
        try {
            val deviceToken = Pushy.register(client)
            Pushy.toggleFCM(true, client)
            Pushy.toggleWifiPolicyCompliance(true, client)
            Pushy.setHeartbeatInterval(60, client)
            Pushy.setJobServiceInterval(5, client)
            Pushy.listen(client)
            // A null token throws here and is caught below, so no event is sent.
            val event = MainViewEvent.DeviceTokenReceived(deviceToken!!)
            // The view model belongs to the main thread; this task runs on the IO dispatcher.
            client.runOnUiThread { client.viewModel.onEvent(event) }
        } catch (e: Exception) {
            // Any failure in the steps above is only logged.
            Log.d(Client.TAG, "onCreate: $e")
        }
    }
}

internal fun registerPushy(client: Client) = RegisterPushyTask(client).run()
