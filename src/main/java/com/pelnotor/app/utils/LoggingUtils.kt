/*
 * Appends timestamped lines to one of two app-private files, one for general logs and one for HTTP
 * logs. Both public methods go through writeLogToFile, which opens the file in append mode on each
 * call.
 */
package com.pelnotor.app.utils

import android.annotation.SuppressLint
import android.content.Context
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

object LoggingUtils {
    const val logFileName = "pelnotor_logs.txt"
    const val httpLogFileName = "http_logs.txt"

    fun log(context: Context, log: String) {
        writeLogToFile(logFileName, context, log)
    }

    fun logHttp(context: Context, log: String) {
        writeLogToFile(httpLogFileName, context, log)
    }

    private fun writeLogToFile(logFileName: String, context: Context, log: String) {
        try {
            // use closes the stream even if write throws; an IOException is only printed, so a
            // failed log never reaches the caller.
            context.openFileOutput(logFileName, Context.MODE_APPEND).use {
                val formattedLogMessage = getCurrentTimeStamp() + ": " + log + "\n"
                val logBytes = formattedLogMessage.toByteArray()
                it.write(logBytes)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    // Method to get the current timestamp in a human-readable format
    @SuppressLint("SimpleDateFormat")
    private fun getCurrentTimeStamp(): String {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return dateFormat.format(Date())
    }
}
