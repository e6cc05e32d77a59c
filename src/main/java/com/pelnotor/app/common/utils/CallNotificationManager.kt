package com.pelnotor.app.common.utils

import android.content.Context

import com.pelnotor.app.common.domain.model.call.Call
import com.pelnotor.app.utils.NotificationUtils

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CallNotificationManager @Inject constructor(
    @ApplicationContext private val context: Context
) {

    private var currentCall: Call? = null

    /**
     * Clears the tracked call along with its notification through the application context.
     */
    fun removeCalls() {
        currentCall = null
        with(NotificationUtils) { context.removeNotification() }
    }
}
