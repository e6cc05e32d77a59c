/*
 * Holds the data for one call notification. The avatar bitmap and avatar URL both default to null.
 */
package com.pelnotor.app.utils

import android.graphics.Bitmap

data class CallNotificationData(
    val title: String,
    val description: String,
    val target: String,
    val token: String,
    val avatar: Bitmap? = null,
    val avatarUrl: String? = null
)
