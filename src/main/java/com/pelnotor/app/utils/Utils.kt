package com.pelnotor.app.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object Utils {
    /**
     * Opens the URL in the app that handles it, outside this app's task.
     */
    fun openUrl(url: String, context: Context) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
