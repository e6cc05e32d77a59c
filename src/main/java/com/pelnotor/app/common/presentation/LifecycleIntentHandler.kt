/*
 * At creation, sends the intent's URL to the view model as a Prepare event, clears this app's
 * notifications, then runs the open scripts.
 */
package com.pelnotor.app.common.presentation

import com.pelnotor.app.utils.NotificationUtils

private class LifecycleIntentHandler(private val client: Client) {
    fun run() {
        // Null if there is no intent or the intent has no data.
        val intentUrl = client.intent?.data?.toString()
        client.viewModel.onEvent(MainViewEvent.Prepare(intentUrl))
        NotificationUtils.removeNotificationsForApp(client)
        client.runOpenScripts()
    }
}

internal fun Client.observeWhileCreated() = LifecycleIntentHandler(this).run()
