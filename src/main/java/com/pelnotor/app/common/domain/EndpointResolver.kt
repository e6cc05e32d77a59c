/*
 * Picks between a primary and a mirror base URL and publishes the choice, with a derived WebSocket
 * URL, as a StateFlow. The starting value comes from the saved mirror flag. prepare probes both
 * hosts in parallel, prefers the primary, saves the outcome and reports mirror use or total
 * failure to the Sentry manager. failover switches to the mirror without probing.
 */
package com.pelnotor.app.common.domain

import android.content.Context
import android.net.Uri
import android.util.Log
import com.pelnotor.app.BuildConfig
import com.pelnotor.app.common.data.preferences.Preferences
import com.pelnotor.app.common.data.preferences.useMirror
import com.pelnotor.app.utils.NetworkUtils
import com.pelnotor.app.utils.SentryManager
import java.io.IOException
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import timber.log.Timber

class EndpointResolver(
    private val preferences: Preferences,
    private val sentryManager: SentryManager,
    private val context: Context
) {
    /**
     * Filled in from the saved flag at construction, so collectors see an endpoint before prepare
     * has run.
     */
    private val _currentUrl: MutableStateFlow<EndpointData> = if (preferences.useMirror) {
        val webSocketUrl = resolveWebSocketUrl(MIRROR_URL)
        MutableStateFlow(EndpointData(MIRROR_URL, webSocketUrl))
    } else {
        val webSocketUrl = resolveWebSocketUrl(PRIMARY_URL)
        MutableStateFlow(EndpointData(PRIMARY_URL, webSocketUrl))
    }


    val currentUrl: StateFlow<EndpointData> = _currentUrl.asStateFlow()

    /**
     * Checks the hosts one after the other, primary first, so the mirror is probed only when the
     * primary fails.
     */
    private suspend fun resolveEndpoint(): Result<String> {
        try {
            if (isEndpointAvailable(PRIMARY_URL)) {
                return Result.success( PRIMARY_URL)
            }

            if (isEndpointAvailable(MIRROR_URL)) {
                return Result.success( MIRROR_URL)
            }

            return Result.failure(Exception("Neither main nor mirror endpoint is available"))
        } catch (e: Exception) {
            return Result.failure(e)
        }
    }

    // Probes the host's robots.txt; any 2xx/3xx response counts as available
    private suspend fun isEndpointAvailable(url: String): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                val robotsUrl = "${url.trimEnd('/')}/robots.txt"
                val connection = URL(robotsUrl).openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                connection.connectTimeout = TIMEOUT
                connection.readTimeout = TIMEOUT
                connection.useCaches = false

                // Reading responseCode sends the request; a timeout or DNS error throws and is
                // reported as unavailable.
                val code = connection.responseCode
                connection.disconnect()
                code in 200..399
            } catch (e: Exception) {
                Timber.tag(TAG).d("Endpoint $url not available: ${e.message}")
                false
            }
        }
    }

    suspend fun prepare() {
        withContext(Dispatchers.IO) {
            try {
                // Both probes start at once, so the wait is bounded by the slower probe rather
                // than the sum of the two.
                val mainAvailable = async { isEndpointAvailable(PRIMARY_URL) }
                val mirrorAvailable = async { isEndpointAvailable(MIRROR_URL) }

                if (mainAvailable.await()) {
                    Timber.tag(TAG).d("Main server is available")
                    preferences.useMirror = false
                    _currentUrl.update {
                        EndpointData(
                            PRIMARY_URL,
                            resolveWebSocketUrl(PRIMARY_URL)
                        )
                    }
                    // withContext still waits for the mirror probe to finish before prepare
                    // returns, even after the primary has answered.
                    return@withContext
                }

                if (mirrorAvailable.await()) {
                    Timber.tag(TAG).d("Main server is not available")
                    preferences.useMirror = true
                    _currentUrl.update {
                        EndpointData(
                            MIRROR_URL,
                            resolveWebSocketUrl(MIRROR_URL)
                        )
                    }
                    sentryManager.sendMirrorUsedEvent(null, "Main server is not available on launch")
                    return@withContext
                }


                // Separates a device that is offline from servers that are down, so each is
                // reported as a different event.
                if (NetworkUtils.hasInternet(context)) {
                    sentryManager.sendErrorEvent(MIRROR_URL, null, false)
                } else {
                    sentryManager.sendNoNetworkEvent()
                }
                // A pair of nulls means no endpoint is usable; getWebViewUrl and getApiBaseUrl
                // then return null.
                _currentUrl.update { EndpointData(null, null) }
            } catch (e: Exception) {
                Timber.tag(TAG).d("Failed to check server availability: ${e.message}")
            }
        }
    }


    /**
     * Opens a plain TCP socket to the host and port; only an IOException within the timeout counts
     * as unreachable.
     */
    private fun isReachable(uri: Uri, openPort: Int = 80, timeOutMillis: Int = 5000): Boolean {
        val host = uri.host ?: ""
        try {
            Socket().use {
                it.connect(InetSocketAddress(host, openPort), timeOutMillis)
            }
            return true
        } catch (e: IOException) {
            Log.d(TAG, "isReachable: $e")
            return false
        }
    }

    /**
     * Both getters return the same base URL from the current state.
     */
    fun getWebViewUrl(): String? = _currentUrl.value.baseUrl
    fun getApiBaseUrl(): String? = _currentUrl.value.baseUrl


    /**
     * Saving the flag makes the next construction start on the mirror as well.
     */
    fun failover() {
        _currentUrl.update {
            EndpointData(
                MIRROR_URL,
                resolveWebSocketUrl(MIRROR_URL)
            )
        }
        preferences.useMirror = true
    }

    private fun resolveWebSocketUrl(baseUrl: String): String {
        return baseUrl
            .replace("https://", "wss://")
            .replace("http://", "ws://").removeSuffix("/") + "/ws"
    }

    companion object {
        const val TAG = "EndpointResolver"
        private const val PRIMARY_URL = BuildConfig.PRIMARY_URL
        private const val MIRROR_URL = BuildConfig.MIRROR_URL

        /**
         * Milliseconds, used for both the connect timeout and the read timeout of each probe.
         */
        const val TIMEOUT = 8000
    }
}
