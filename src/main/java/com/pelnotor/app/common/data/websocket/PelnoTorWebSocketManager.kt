/*
 * Keeps one OkHttp WebSocket to the socket URL supplied by EndpointResolver, republishes its text
 * frames as a flow and reports its lifecycle as a ConnectionState. connect opens the socket, and
 * onOpen resets the backoff and launches authorization, which refreshes an expired token, sends an
 * INIT request and marks the state Ready. Closing or failure of the current socket clears it and
 * schedules a delayed reconnect unless disconnect turned reconnection off. A collector started at
 * construction restarts the connection when the socket URL changes.
 */
package com.pelnotor.app.common.data.websocket

import android.util.Log
import com.google.gson.Gson
import com.pelnotor.app.common.data.api.PelnoTorApiService
import com.pelnotor.app.common.data.preferences.Preferences
import com.pelnotor.app.common.data.websocket.model.CallRequestsType
import com.pelnotor.app.common.data.websocket.model.InitRequest
import com.pelnotor.app.common.domain.EndpointResolver
import com.pelnotor.app.common.domain.model.user.User
import com.pelnotor.app.common.utils.isTokenExpired
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

@Singleton
class PelnoTorWebSocketManager @Inject constructor(
    private val externalScope: CoroutineScope,
    private val okHttpClient: OkHttpClient,
    private val preferences: Preferences,
    private val gson: Gson,
    private val apiService: PelnoTorApiService,
    private val endpointResolver: EndpointResolver,
) : WebSocketListener(), WebSocketManager {

    companion object {
        const val TAG = "WebsocketManager"
    }

    /**
     * Non-null while a socket is opening or open. connect returns early when it is set, so only
     * one socket exists at a time, and the callbacks compare against it to ignore stale sockets.
     */
    var websocket: WebSocket? = null

    private val _state = MutableStateFlow<ConnectionState>(ConnectionState.Disconnected)
    override val connectionState: Flow<ConnectionState> = _state.asStateFlow()

    /**
     * With no replay, frames that arrive while nothing collects are dropped.
     */
    private val _incomingMessages = MutableSharedFlow<String>()
    var reconnectAttempts = 0
    var shouldReconnect = true

    private val maxReconnectDelayMillis = 10_000L
    var currentSocketUrl = ""

    override val socket: WebSocket?
        get() = websocket

    override val incomingMessages: Flow<String>
        get() = _incomingMessages

    init {
        observeEndpointChanges()
    }

    override fun connect() {
        if (websocket != null) return
        // A connect after disconnect() turns reconnection back on.
        shouldReconnect = true
        _state.value = ConnectionState.Connecting
        // If the resolver has no socket URL, no socket is created and the state stays Connecting.
        currentSocketUrl = endpointResolver.currentUrl.value.socketUrl ?: return
        val request = Request.Builder()
            .url(currentSocketUrl)
            .build()
        websocket = okHttpClient.newWebSocket(request, this)
    }

    override fun disconnect() {
        shouldReconnect = false
        // cancel makes OkHttp report a failure for this socket later, but websocket is already
        // null by then, so onFailure does not schedule a reconnect.
        websocket?.cancel()
        websocket = null
        _state.value = ConnectionState.Disconnected
    }

    override fun sendMessage(message: String) {
        websocket?.send(message)
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        // emit suspends until collectors take the frame, so it runs in the scope rather than on
        // OkHttp's callback thread.
        externalScope.launch { _incomingMessages.emit(text) }
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        // The counter resets only on a successful open, so the delay keeps growing across
        // consecutive failed attempts.
        reconnectAttempts = 0
        _state.value = ConnectionState.Connected
        authorizeWithSocket()
    }

    // A socket that was already replaced or dropped ends without touching the current one.
    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        if (webSocket === websocket) clearAndReconnect()
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        if (webSocket === websocket) clearAndReconnect()
    }

    private fun clearAndReconnect() {
        websocket = null
        _state.value = ConnectionState.Disconnected
        tryReconnect()
    }

    private fun tryReconnect() {
        if (!shouldReconnect) return
        externalScope.launch {
            // Exponential backoff, capped at maxReconnectDelayMillis
            val delay = (1000L * (1 shl reconnectAttempts)).coerceAtMost(maxReconnectDelayMillis)
            reconnectAttempts++
            delay(delay)
            connect()
        }
    }

    private fun observeEndpointChanges() {
        externalScope.launch {
            endpointResolver.currentUrl.collect { endpointData ->
                val newUrl = endpointData.socketUrl
                // The new URL is compared with the one used by the last connect. The check only
                // acts while a socket exists.
                if (newUrl != currentSocketUrl && websocket != null) {
                    Log.d(TAG, "Socket URL changed from $currentSocketUrl to $newUrl, reconnecting...")
                    disconnect()
                    reconnectAttempts = 0
                    shouldReconnect = true
                    connect()
                }
            }
        }
    }

    private fun authorizeWithSocket() {
        externalScope.launch {
            // Without a stored user the socket is closed and reconnection stays off until the next
            // connect().
            val user = preferences.getUser() ?: run { disconnect(); return@launch }
            // If an expired token cannot be refreshed, the socket stays open in Connected without
            // an INIT request being sent.
            if (!checkAuthValidity(user)) return@launch
            val authToken = user.authToken ?: return@launch
            val initRequest = InitRequest(
                id = UUID.randomUUID().toString(),
                type = CallRequestsType.INIT,
                token = authToken
            )
            socket?.send(gson.toJson(initRequest))
            _state.value = ConnectionState.Ready
        }
    }

    /**
     * A token that is still valid passes without a network call. An expired token is exchanged for
     * a new one, which is saved with the user. Any exception, including a missing access token or
     * member id hitting !!, yields false.
     */
    private suspend fun checkAuthValidity(user: User): Boolean {
        val authToken = user.authToken ?: return false
        if (!isTokenExpired(authToken)) return true

        return try {
            val response = apiService.getAuthToken(
                accessToken = user.accessToken!!.toRequestBody(),
                memberId = user.memberId!!.toRequestBody()
            )
            user.authToken = response.token
            preferences.putUser(user)
            true
        } catch (_: Exception) {
            false
        }
    }
}
