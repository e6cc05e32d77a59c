/*
 * Reports app-level failures to Sentry as tagged messages: lost network, fallback to the mirror
 * site, and WebView load errors. Each send method starts a coroutine on externalScope, runs
 * connectivity diagnostics there, then fills the Sentry event scope with a user id, tags and, when
 * any pings came back, ping results through applyPingResults. The helpers turn Android network
 * capabilities, WebView error codes and loaded URLs into short tag strings. resetUser and
 * applyUserId set the global Sentry user, while the send methods put a user on each event's own
 * scope.
 */
package com.pelnotor.app.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.webkit.WebResourceError
import android.webkit.WebViewClient
import com.pelnotor.app.BuildConfig
import com.pelnotor.app.common.data.preferences.Preferences
import com.pelnotor.app.common.data.preferences.user
import com.pelnotor.app.common.utils.ConnectivityDiagnosticUtils
import dagger.hilt.android.qualifiers.ApplicationContext
import io.sentry.IScope
import io.sentry.Sentry
import io.sentry.protocol.User
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

data class SentryManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val preferences: Preferences,
    private val externalScope: CoroutineScope,
    private val connectivityDiagnosticUtils: ConnectivityDiagnosticUtils,
) {
    /**
     * Passing null clears the global Sentry user, so later events carry no user until applyUserId
     * is called.
     */
    fun resetUser() {
        Sentry.setUser(null)
    }

    fun applyUserId(id: String) {
        val user = User().apply {
            // An empty id is reported as "unauthorized", the same fallback the send methods use
            // when no member is stored.
            this.id = id.ifEmpty { "unauthorized" }
        }
        Sentry.setUser(user)
    }

    fun sendNoNetworkEvent() {
        // Returns at once; the caller never waits for diagnostics or capture.
        externalScope.launch {
            // The member id is read before the diagnostics run, unlike the other send methods,
            // which read it inside the capture callback.
            val memberId = preferences.user?.memberId
            val pingResults = connectivityDiagnosticUtils.performConnectivityDiagnostics()
            Sentry.captureMessage("No network connection") { scope ->
                scope.user = User().apply {
                    id = memberId ?: "unauthorized"
                }

                // Connectivity is sampled inside the callback, so it reflects the network when the
                // event is built rather than when this method was called.
                val connectivityInfo = getConnectivityInfo()
                scope.setTag("network_type", connectivityInfo.type)
                scope.setTag("network_connected", connectivityInfo.isConnected.toString())
                // The wifi_ssid extra is added only when an SSID is present.
                connectivityInfo.ssid?.let { scope.setExtra("wifi_ssid", it) }

                // When diagnostics return nothing, no ping tags or connectivity context are added.
                if (pingResults.isNotEmpty()) {
                    scope.applyPingResults(pingResults)
                }
            }
        }
    }

    fun sendMirrorUsedEvent(error: WebResourceError?, message: String? = null) {
        externalScope.launch {
            // The WebView error description wins over the caller's message; when both are null, no
            // error tag is set.
            val errorText = error?.description ?: message
            val concreteError = error?.getConcreteErrorMessage()
            val pingResults = connectivityDiagnosticUtils.performConnectivityDiagnostics()
            Sentry.captureMessage("Mirror used") { scope ->
                scope.user = User().apply {
                    id = preferences.user?.memberId ?: "unauthorized"
                }
                scope.setTag("mirror_used", "true")
                errorText?.let { scope.setTag("error", errorText.toString()) }
                concreteError?.let { scope.setTag("concrete_error", concreteError) }
                if (pingResults.isNotEmpty()) {
                    scope.applyPingResults(pingResults)
                }
            }
        }
    }

    fun sendErrorEvent(url: String, error: WebResourceError?, main: Boolean) {
        externalScope.launch {
            // When error is null, the tag reads "WebView failed to load".
            val errorDescription = error?.description?.toString() ?: "WebView failed to load"
            val concreteError = error?.getConcreteErrorMessage()
            val requiredResource = url.determineResource()
            val pingResults = connectivityDiagnosticUtils.performConnectivityDiagnostics()
            Sentry.captureMessage(
                """WebView failed to load ${if (main) "Main" else "mirror"} url"""
            ) { scope ->
                scope.user = User().apply {
                    // There is no "unauthorized" fallback here, so a missing user leaves the id
                    // null.
                    id = preferences.user?.memberId
                }

                scope.setTag("error", errorDescription)
                concreteError?.let { scope.setTag("concrete_error", concreteError) }
                scope.setTag("resource", requiredResource)
                scope.setTag("main", main.toString())

                if (pingResults.isNotEmpty()) {
                    scope.applyPingResults(pingResults)
                }
            }
        }
    }

    /**
     * Summarises the pings as tags and a "connectivity" context. Example: three pings where two
     * succeed in 100 and 300 ms give successful_pings "2", total_pings "3" and averageResponseTime
     * 200.0.
     */
    fun IScope.applyPingResults(
        pingResults: List<ConnectivityDiagnosticUtils.PingResult>,
    ) {
        val successfulPings = pingResults.count { it.success }
        // Only successful pings count toward the average; with none it is 0.0, which avoids
        // averaging an empty list.
        val averageResponseTime = pingResults
            .filter { it.success }
            .map { it.responseTime }
            .takeIf { it.isNotEmpty() }
            ?.average()
            ?: 0.0

        setTag("successful_pings", successfulPings.toString())
        setTag("total_pings", pingResults.size.toString())

        // Add ping tags per pinged service
        pingResults.forEach { result ->
            setTag(
                "ping_${result.service}",
                if (result.success) "reachable" else "unreachable",
            )
            // The response code is derived from success alone, 200 or 504, not read from a real
            // HTTP response.
            setTag(
                "ping_${result.service}_response_code",
                if (result.success) "200" else "504",
            )
            if (!result.success) {
                setTag("ping_${result.service}_error", result.errorMessage ?: "Unknown error")
            }
        }

        // Add ping results to context
        val contextData = pingResults.associate { result ->
            result.service to mutableMapOf<String, Any>(
                "isReachable" to result.success,
                "url" to result.url,
                "responseCode" to if (result.success) 200 else 504,
            ).apply {
                put("responseTimeMillis", result.responseTime)
                if (result.errorMessage != null) put("error", result.errorMessage)
            }
        }

        setContexts(
            "connectivity",
            mapOf("pingResults" to contextData, "averageResponseTime" to averageResponseTime),
        )
    }

    /**
     * Transports are tested in order wifi, cellular, ethernet, so a network that reports both wifi
     * and cellular is labelled "wifi". A null capabilities object, for example with no active
     * network, gives "none" and isConnected false.
     */
    private fun getConnectivityInfo(): ConnectivityDiagnosticUtils.ConnectivityInfo {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        return when {
            networkCapabilities == null -> ConnectivityDiagnosticUtils.ConnectivityInfo(
                isConnected = false,
                type = "none",
            )

            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ->
                ConnectivityDiagnosticUtils.ConnectivityInfo(isConnected = true, type = "wifi")

            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ->
                ConnectivityDiagnosticUtils.ConnectivityInfo(isConnected = true, type = "cellular")

            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ->
                ConnectivityDiagnosticUtils.ConnectivityInfo(isConnected = true, type = "ethernet")

            else -> ConnectivityDiagnosticUtils.ConnectivityInfo(isConnected = true, type = "unknown")
        }
    }

    /**
     * Turns the WebView error code into readable text; any unmapped code yields "Unknown WebView
     * error" followed by the number, e.g. "Unknown WebView error (-5)".
     */
    private fun WebResourceError.getConcreteErrorMessage(): String {
        return when (errorCode) {
            WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME ->  "Unsupported authentication scheme"
            WebViewClient.ERROR_BAD_URL -> "Malformed URL"
            WebViewClient.ERROR_CONNECT -> "Failed to connect to server"
            WebViewClient.ERROR_FAILED_SSL_HANDSHAKE -> "SSL handshake failed"
            WebViewClient.ERROR_HOST_LOOKUP -> "Host name lookup failed"
            WebViewClient.ERROR_IO -> "Network I/O error"
            WebViewClient.ERROR_TIMEOUT -> "Connection timed out"
            WebViewClient.ERROR_TOO_MANY_REQUESTS -> "Too many requests"
            WebViewClient.ERROR_FILE_NOT_FOUND -> "File not found"
            else -> "Unknown WebView error ($errorCode)"
        }
    }

    // Maps a loaded URL to the base site it belongs to
    private fun String.determineResource(): String {
        // This is a substring match with the primary URL checked first, so a URL containing both
        // bases maps to PRIMARY_URL.
        return when {
            contains(BuildConfig.PRIMARY_URL) -> BuildConfig.PRIMARY_URL
            contains(BuildConfig.MIRROR_URL) -> BuildConfig.MIRROR_URL
            else -> "UNKNOWN"
        }
    }
}
