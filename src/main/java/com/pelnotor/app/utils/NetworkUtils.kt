/*
 * Two network checks. One asks whether the system reports internet on the active network. The
 * other actually fetches a host's robots.txt on the IO dispatcher, with 8-second connect and read
 * timeouts.
 */
package com.pelnotor.app.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object NetworkUtils {
    private const val TIMEOUT = 8000

    /**
     * True when the active network has internet capability.
     */
    fun hasInternet(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // When activeNetwork is null no capabilities come back, and the result is false.
        val capabilities = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * The host's robots.txt, or null when it can't be fetched.
     */
    suspend fun fetchRobotsFile(resource: String): String? = withContext(Dispatchers.IO) {
        try {
            val connection = URL("${resource.trimEnd('/')}/robots.txt").openConnection() as HttpURLConnection
            connection.connectTimeout = TIMEOUT
            connection.readTimeout = TIMEOUT
            connection.useCaches = false
            try {
                // Only a 2xx body is read. Any other status, a timeout or a malformed URL gives
                // null.
                if (connection.responseCode in 200..299) {
                    connection.inputStream.bufferedReader().use { it.readText() }
                } else {
                    null
                }
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            null
        }
    }
}
