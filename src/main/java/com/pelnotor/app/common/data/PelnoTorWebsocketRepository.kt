/*
 * Keeps one OkHttp websocket open to the call server, authenticates on it, and turns server
 * messages into CallEvent values emitted on a shared flow. Outgoing requests go through send,
 * which stamps each with a fresh UUID and can park a callback under that id; onMessage routes
 * replies with a matching id to that callback and everything else to handleEvent. Closing or
 * failing clears every parked callback and, unless disconnect was called, reconnects after an
 * exponential delay. currentToken holds the call token from the latest incoming call or
 * outgoing-call answer and is read when a JoinCall event is built.
 */
package com.pelnotor.app.common.data

import com.google.gson.Gson
import com.pelnotor.app.common.data.api.PelnoTorApiService
import com.pelnotor.app.common.data.model.resolve
import com.pelnotor.app.common.data.preferences.Preferences
import com.pelnotor.app.common.data.preferences.user
import com.pelnotor.app.common.data.websocket.model.AnswerCallEvent
import com.pelnotor.app.common.data.websocket.model.AnswerCallRequest
import com.pelnotor.app.common.data.websocket.model.CallAnswerSuccess
import com.pelnotor.app.common.data.websocket.model.CallRequest
import com.pelnotor.app.common.data.websocket.model.CallRequestEvent
import com.pelnotor.app.common.data.websocket.model.CallRequestsType
import com.pelnotor.app.common.data.websocket.model.CancelCallEvent
import com.pelnotor.app.common.data.websocket.model.CancelCallRequest
import com.pelnotor.app.common.data.websocket.model.EventResult
import com.pelnotor.app.common.data.websocket.model.IncomingCallEvent
import com.pelnotor.app.common.data.websocket.model.InitRequest
import com.pelnotor.app.common.data.websocket.model.OutgoingCallAnswer
import com.pelnotor.app.common.data.websocket.model.OutgoingCallRequest
import com.pelnotor.app.common.domain.model.CallEvent
import com.pelnotor.app.common.domain.model.user.User
import com.pelnotor.app.common.domain.repo.WebsocketRepository
import com.pelnotor.app.common.utils.isTokenExpired
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * Acts as its own WebSocketListener, so OkHttp runs the on* callbacks on its own threads, and
 * events are emitted from coroutines in externalScope.
 */
class PelnoTorWebsocketRepository @Inject constructor(
    private val externalScope: CoroutineScope,
    private val okHttpClient: OkHttpClient,
    private val preferences: Preferences,
    private val gson: Gson,
    private val pelnoTorApiService: PelnoTorApiService
) : WebSocketListener(), WebsocketRepository {
    /**
     * Created with no replay and no buffer, so an event emitted while nothing collects is lost,
     * and emit suspends until every collector has taken it.
     */
    private val _events = MutableSharedFlow<CallEvent>()
    override val events: SharedFlow<CallEvent> = _events.asSharedFlow()

    private var websocket: WebSocket? = null
    /**
     * Stays set after a call ends; it is replaced only by the next incoming call or
     * OutgoingCallAnswer.
     */
    var currentToken: String? = null

    // Response callbacks keyed by the id of the request that expects them
    private val pendingRequests = ConcurrentHashMap<UUID, (CallRequestEvent) -> Unit>()

    override fun onOpen(webSocket: WebSocket, response: Response) {
        // A successful open restarts backoff, so the next drop waits 2000 ms again.
        reconnectAttempts = 0
        authorizeWithSocket()
    }

    /**
     * A reply whose id matches a pending request goes to that request's callback, which is then
     * dropped; anything else is treated as a server-initiated event. UUID.fromString throws on an
     * id that is not a UUID.
     */
    override fun onMessage(webSocket: WebSocket, text: String) {
        // A null result is ignored, so the message is dropped.
        val resolvedEvent = gson.resolve(text, CallRequestEvent::class.java)
        resolvedEvent?.let { event ->
            val onResponse = pendingRequests.remove(UUID.fromString(event.id))
            if (onResponse != null) {
                onResponse(event)
            } else {
                handleEvent(event)
            }
        }
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        super.onFailure(webSocket, t, response)
        // Callbacks tied to the lost connection are dropped so a reply on a new socket can never
        // reach them.
        pendingRequests.clear()
        clearAndReconnect()
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosed(webSocket, code, reason)
        pendingRequests.clear()
        clearAndReconnect()
    }

    private fun clearAndReconnect() {
        websocket = null
        tryReconnect()
    }

    /**
     * Returns false when there is no auth token or when a refresh throws. A refresh is attempted
     * only when the token is expired and memberId is set, and the new token is saved to
     * preferences before returning true.
     */
    private suspend fun checkAuthValidity(user: User): Boolean {
        val authToken = user.authToken ?: return false
        if (
            isTokenExpired(authToken) &&
            user.authToken != null &&
            user.memberId != null
        ) {
            try {
                val response =
                    pelnoTorApiService.getAuthToken(user.accessToken!!.toRequestBody(), user.memberId!!.toRequestBody())
                user.authToken = response.token
                preferences.putUser(user)
            } catch (e: Exception) {
                return false
            }
        }
        return true
    }

    override fun connect() {
        // Prevents a second socket while one exists; clearAndReconnect and disconnect null the
        // field so a later call can connect again.
        if (websocket != null) {
            return
        }
        shouldReconnect = true
        val url = "wss://calls.example/ws"
        val request = Request.Builder()
            .url(url)
            .build()
        // This listener receives the socket's callbacks; the socket only becomes usable once
        // onOpen fires.
        websocket = okHttpClient.newWebSocket(request, this)
    }

    private val maxReconnectDelayMillis: Long = 10000
    private var reconnectAttempts = 0
    private var shouldReconnect: Boolean = true
    private fun tryReconnect() {
        if (!shouldReconnect) return
        externalScope.launch {
            // The counter is raised before the delay, so attempt 1 waits 2000 ms instead of 1000
            // ms.
            reconnectAttempts++
            delay(reconnectDelay())
            // If the socket fails again, onFailure schedules the next attempt with a larger count.
            connect()
        }
    }

    // Exponential backoff capped at maxReconnectDelayMillis
    private fun reconnectDelay(): Long {
        // The shift doubles per attempt: 1 gives 2000, 2 gives 4000, 3 gives 8000, and 4 gives
        // 16000, which is capped to 10000. Capping the count at 16 keeps the shift small; 1000 shl
        // 16 is 65536000.
        return (1000L shl reconnectAttempts.coerceAtMost(16)).coerceAtMost(maxReconnectDelayMillis)
    }

    private fun handleEvent(event: CallRequestEvent) {
        // Server-initiated messages of any other type are ignored.
        when (event) {
            is IncomingCallEvent -> handleIncomingCall(event)
            is AnswerCallEvent -> handleAnswerCall(event)
            is CancelCallEvent -> {
                handleCancelCallEvent()
            }
            else -> Unit

        }
    }

    private fun handleCancelCallEvent() {
        externalScope.launch {
            _events.emit(CallEvent.CallCanceled)
        }
    }

    private fun handleAnswerCall(event: AnswerCallEvent) {
        // A reply other than OK counts as a decline; an OK with no stored token emits nothing.
        if (event.result == EventResult.OK) {
            if (currentToken != null) {
                externalScope.launch {
                    _events.emit(CallEvent.JoinCall(currentToken!!, event.target))
                }
            }
        } else {
            externalScope.launch {
                _events.emit(CallEvent.CallDeclined)
            }
        }
    }

    private fun handleIncomingCall(incomingCallEvent: IncomingCallEvent) {
        // Stored before emitting so that a later answerCall can build JoinCall from it.
        currentToken = incomingCallEvent.token
        externalScope.launch {
            _events.emit(
                CallEvent.IncomingCall(
                    incomingCallEvent.target, incomingCallEvent
                        .nick, incomingCallEvent.avatar
                )
            )
        }
    }

    private fun authorizeWithSocket() {
        externalScope.launch {
            val user = preferences.user
            if (user == null) {
                // With no stored user, this also stops reconnecting, so the socket stays down
                // until connect is called.
                disconnect()
                return@launch
            }
            // If validation fails, no init is sent and Ready is never emitted, while the socket
            // stays open.
            if (checkAuthValidity(user) && user.authToken != null) {
                // The INIT reply's content is not checked; any reply with the matching id signals
                // Ready.
                send<CallRequestEvent>(
                    InitRequest(token = user.authToken!!, type = CallRequestsType.INIT)
                ) {
                    externalScope.launch {
                        _events.emit(CallEvent.Ready)
                    }
                }
            }
        }
    }

    override fun disconnect() {
        // The flag is cleared before cancelling so the close or failure callback that follows does
        // not schedule a reconnect. The next connect() sets it back to true.
        shouldReconnect = false
        websocket?.cancel()
        websocket = null
    }

    /**
     * T is only cast, not checked, so a reply of another type would fail with ClassCastException
     * inside the callback.
     */
    private fun <T : CallRequestEvent> send(request: CallRequest, onResponse: ((T) -> Unit)? = null) {
        val uuid = UUID.randomUUID()
        request.id = uuid.toString()
        // The callback is stored before sending, so a quick reply finds it.
        onResponse?.let { callback ->
            pendingRequests[uuid] = { event ->
                @Suppress("UNCHECKED_CAST")
                callback(event as T)
            }
        }
        // When no socket exists, nothing is sent.
        websocket?.send(gson.toJson(request))
    }


    override fun outgoingCall(targetJid: String) {
        preferences.user
        externalScope.launch {

        }
        // Any reply other than OutgoingCallAnswer is reported as a decline; a successful answer
        // only stores the token and emits nothing.
        send<CallRequestEvent>(
            OutgoingCallRequest(
                target = targetJid
            )
        ) {
            if (it is OutgoingCallAnswer) {
                currentToken = it.token
            } else {
                externalScope.launch {
                    _events.emit(CallEvent.CallDeclined)
                }
            }
        }
    }

    override fun declineCall(targetJid: String) {
        // Rejecting an incoming call sends an AnswerCallRequest with CANCEL; any reply, whatever
        // its type, produces CallDeclineSuccess.
        send<CallRequestEvent>(
            AnswerCallRequest(
                target = targetJid, result = EventResult.CANCEL
            )
        ) {
            externalScope.launch {
                _events.emit(CallEvent.CallDeclineSuccess)
            }
        }
    }

    override fun answerCall(targetJid: String) {
        send<CallRequestEvent>(
            AnswerCallRequest(
                target = targetJid, result = EventResult.OK
            )
        ) {
            // Joining needs both a CallAnswerSuccess reply and a token stored earlier by
            // handleIncomingCall; otherwise the reply is silently ignored.
            if (currentToken != null && it is CallAnswerSuccess) {
                externalScope.launch {
                    _events.emit(CallEvent.JoinCall(currentToken!!, targetJid))
                }
            }
        }
    }

    override fun cancelOutgoingCall(targetJid: String) {
        // Any reply to the cancel is reported to collectors as CallDeclined, the same event used
        // when the other side declines.
        send<CallRequestEvent>(
            CancelCallRequest(
                target = targetJid
            )
        ) {
            externalScope.launch {
                _events.emit(CallEvent.CallDeclined)
            }
        }
    }

    companion object {
        const val TAG = "PelnoTorWebsocketRepository"
    }
}
