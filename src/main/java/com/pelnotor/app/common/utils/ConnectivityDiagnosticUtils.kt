package com.pelnotor.app.common.utils

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.pelnotor.app.BuildConfig
import com.pelnotor.app.common.data.preferences.Preferences

import dagger.hilt.android.qualifiers.ApplicationContext

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URI

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.io.use

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber

@Singleton
class ConnectivityDiagnosticUtils @Inject constructor(
    @ApplicationContext private val context: Context,
    private val preferences: Preferences
) {
    companion object {
        private const val TAG = "ConnectivityDiagnosticUtils"
        /**
         * Per-connect timeout in milliseconds; pings run one after another, so four unreachable
         * hosts can take about 32 seconds.
         */
        private const val TIMEOUT_PINGS = 8000
    }

    private val gson = Gson()

    data class PingResult(
        val service: String,
        val url: String,
        val success: Boolean,
        val responseTime: Long,
        val errorMessage: String? = null
    )

    data class ConnectivityInfo(
        val isConnected: Boolean,
        val type: String,
        val ssid: String? = null
    )

    suspend fun performConnectivityDiagnostics(): List<PingResult> {
        // Socket connects block, so the whole run stays on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            val results = mutableListOf<PingResult>()

            try {
                when (BuildConfig.ENVIRONMENT) {
                    "dev" -> {
                        results.add(pingService("messenger", "https://dev.messenger.example"))
                    }

                    "stage" -> {
                        results.add(pingService("messenger", "https://stage.messenger.example"))
                    }

                    "prod" -> {
                        results.add(pingService("messenger", BuildConfig.PRIMARY_URL))
                    }

                    else -> {
                        // Unknown environments probe the production messenger host.
                        results.add(pingService("messenger", BuildConfig.PRIMARY_URL))
                    }
                }
                results.add(pingService("salesportal", "https://login.salesportal.example"))
                results.add(pingService("wechat", "https://wechat.com"))
                results.add(pingService("mail163", "https://163.com"))

                Timber.tag(TAG).d("Connectivity diagnostic results: ${gson.toJson(results)}")

            } catch (e: Exception) {
                // pingService handles its own exceptions; if anything else throws, partial results
                // are dropped and an empty list is returned.
                Timber.tag(TAG).e(e, "Error during connectivity diagnostics")
                return@withContext emptyList()
            }

            return@withContext results
        }
    }

    private fun pingService(serviceName: String, url: String): PingResult {
        try {
            val startTime = System.currentTimeMillis()
            val uri = URI(url)
            val host = uri.host
            // URI.port is -1 when the URL names none, so these https URLs are probed on TCP port
            // 80.
            val port = if (uri.port > 0) uri.port else 80
            // Connect-only check; no HTTP request is sent, and the measured time includes the DNS
            // lookup.
            val isReachable = isReachable(host, port, TIMEOUT_PINGS)
            val responseTime = System.currentTimeMillis() - startTime

            if (isReachable) {
                return PingResult(
                    service = serviceName,
                    url = url,
                    success = true,
                    responseTime = responseTime
                )
            } else {
                return PingResult(
                    service = serviceName,
                    url = url,
                    success = false,
                    responseTime = responseTime,
                    errorMessage = "Connection failed to $host"
                )
            }
        } catch (e: Exception) {
            // A responseTime of -1 marks a failure before timing finished, such as an unparsable
            // URL or a null host.
            return PingResult(
                service = serviceName,
                url = url,
                success = false,
                responseTime = -1,
                errorMessage = e.message ?: "Network error"
            )
        }
    }

    private fun isReachable(addr: String, openPort: Int, timeOutMillis: Int): Boolean {
        // Any Open port on other machine
        // openPort =  22 - ssh, 80 or 443 - webserver, 25 - mailserver etc.
        try {
            // use closes the socket even when connect fails; timeouts and unknown hosts surface as
            // IOException and yield false.
            Socket().use { soc -> soc.connect(InetSocketAddress(addr, openPort), timeOutMillis) }
            return true
        } catch (ex: IOException) {
            Log.d("EndpointResolver", "isReachable: $ex")
            return false
        }
    }
}
