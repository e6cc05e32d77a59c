package com.pelnotor.app.common.data.websocket

import android.util.Log
import com.google.gson.Gson
import com.pelnotor.app.common.data.api.PelnoTorApiService
import com.pelnotor.app.common.data.model.resolve
import com.pelnotor.app.common.data.preferences.Preferences
import com.pelnotor.app.common.data.preferences.user
import com.pelnotor.app.common.data.websocket.model.AnswerCallEvent
import com.pelnotor.app.common.data.websocket.model.AnswerCallRequest
import com.pelnotor.app.common.data.websocket.model.CallRequest
import com.pelnotor.app.common.data.websocket.model.CallRequestEvent
import com.pelnotor.app.common.data.websocket.model.CancelCallEvent
import com.pelnotor.app.common.data.websocket.model.CancelCallRequest
import com.pelnotor.app.common.data.websocket.model.EventResult
import com.pelnotor.app.common.data.websocket.model.IncomingCallEvent
import com.pelnotor.app.common.data.websocket.model.OutgoingCallAnswer
import com.pelnotor.app.common.data.websocket.model.OutgoingCallRequest
import com.pelnotor.app.common.utils.getStringBeforeAtSymbol
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import timber.log.Timber

@Singleton
class PelnoTorCallSignallingManager @Inject constructor(
    private val webSocketManager: WebSocketManager,
    private val externalScope: CoroutineScope,
    private val gson: Gson,
    private val apiService: PelnoTorApiService,
    private val preferences: Preferences
) : CallSignallingManager {

    private val _callEvents =
        MutableSharedFlow<CallSignallingEvent>()

    override val callEvents: Flow<CallSignallingEvent> = _callEvents.asSharedFlow()

    // Written from the callers' threads and read from the socket's messages
    private val pendingRequests: MutableMap<UUID, ((CallRequestEvent) -> Unit)> =
        ConcurrentHashMap()

    private var currentToken: String? = null

    private var from: String? = null
    private var currentTarget: String? = null

    private var pendingDeclineTarget: String? = null
    private var pendingAcceptTarget: String? = null
    private var outgoingCallTimeoutJob: Job? = null

    init {
        observeWebsocketMessages()
    }

    private fun observeWebsocketMessages() {

        webSocketManager.incomingMessages
            .onEach { response ->
                handleIncomingMessage(response)
            }.launchIn(externalScope)

    }

    override fun outgoingCall(targetJid: String, from: String) {

        currentTarget = targetJid
        this.from = from

        sendPush(targetJid)

        send(OutgoingCallRequest(target = targetJid)) { response ->
            if (response is OutgoingCallAnswer) {
                currentToken = response.token
            } else if (response is CancelCallEvent) {
                handleCallDeclined()
            }
        }

        startOutgoingCallTimeout()
    }

    override fun answerCall(targetJid: String, token: String?) {

        if (currentToken != null) {
            sendJoinCall(
                token = currentToken!!,
                target = targetJid
            )
            clearCurrentToken()
            send(
                request = AnswerCallRequest(
                    target = targetJid,
                    result = EventResult.OK
                )
            ) { _ ->
            }
        } else {
            // Without a token the join waits for the incoming event, which answers the pending accept.
            token?.let { sendJoinCall(it, targetJid) }
            pendingAcceptTarget = targetJid
            launchAnswerTimeOut(targetJid)
        }
    }

    private fun launchAnswerTimeOut(targetJid: String) {
        externalScope.launch {
            delay(PENDING_CALL_TIMEOUT_MS)
            if (pendingAcceptTarget == targetJid) {
                pendingAcceptTarget = null
                applyCallEvent(CallSignallingEvent.CallEventTimedOut)
            }
        }
    }

    override fun declineCall(targetJid: String) {

        if (currentToken != null) {
            send(
                AnswerCallRequest(
                    target = targetJid,
                    result = EventResult.CANCEL
                ),
                onResponse = {
                    applyCallEvent(
                        CallSignallingEvent.CallDeclined
                    )
                }
            )
            clearCurrentToken()
        } else {
            pendingDeclineTarget = targetJid
            launchDeclineTimeOut(targetJid)
        }
    }

    private fun launchDeclineTimeOut(targetJid: String) {
        externalScope.launch {
            delay(PENDING_CALL_TIMEOUT_MS)
            if (pendingDeclineTarget == targetJid) {
                pendingDeclineTarget = null
                applyCallEvent(CallSignallingEvent.CallEventTimedOut)
            }
        }
    }

    override fun cancelOutgoingCall() {
        cancelOutgoingCallTimeout()
        currentTarget?.let { target ->
            send(
                request = CancelCallRequest(
                    target = target
                ),
                onResponse = {
                    applyCallEvent(CallSignallingEvent.CallCanceled)
                    currentTarget = null
                    from = null
                }
            )
        }
    }

    private fun handleIncomingMessage(message: String) {
        Log.d(TAG, "handleIncomingMessage: $message")
        val eventResult = gson.resolve(message, CallRequestEvent::class.java) ?: return
        val callback = pendingRequests.remove(UUID.fromString(eventResult.id))
        if (callback != null) {
            callback.invoke(eventResult)
        } else {
            handleGeneralEvent(eventResult)
        }
    }

    private fun applyCallEvent(callSignallingEvent: CallSignallingEvent) {
        externalScope.launch {
            _callEvents.emit(
                value = callSignallingEvent
            )
        }
    }

    private fun handleGeneralEvent(eventResult: CallRequestEvent) {
        Log.d(TAG, "handleGeneralEvent: $eventResult")
        when (eventResult) {
            is IncomingCallEvent -> handleIncomingCall(eventResult)
            is AnswerCallEvent -> handleCallAnswered(eventResult)
            is CancelCallEvent -> handleCallDeclined()
            else -> {
                Log.d(TAG, "handleGeneralEvent: $eventResult")
            }
        }
    }

    private fun handleIncomingCall(event: IncomingCallEvent) {
        currentToken = event.token

        applyCallEvent(
            CallSignallingEvent.IncomingCall(
                targetJid = event.target,
                nick = event.nick,
                avatar = event.avatar
            )
        )

        if (pendingDeclineTarget == event.target) {
            declineCall(event.target)
            pendingDeclineTarget = null
        }

        if (pendingAcceptTarget == event.target) {
            answerCall(event.target)
            pendingAcceptTarget = null
        }
    }

    private fun handleCallAnswered(event: AnswerCallEvent) {
        if (event.result == EventResult.OK) {
            cancelOutgoingCallTimeout()
            applyCallEvent(
                CallSignallingEvent.JoinCall(
                    token = currentToken ?: "",
                    targetJid = from ?: ""
                )
            )
        } else {
            cancelOutgoingCallTimeout()
            applyCallEvent(CallSignallingEvent.TargetCancelled)
        }
    }

    private fun handleCallDeclined() {
        Log.d(TAG, "handleCallDeclined")
        cancelOutgoingCallTimeout()
        clearCurrentToken()
        applyCallEvent(
            CallSignallingEvent.TargetCancelled
        )
    }

    private fun send(
        request: CallRequest,
        onResponse: ((CallRequestEvent) -> Unit)? = null
    ) {

        val id = UUID.randomUUID()
        request.id = id.toString()
        val requestString = gson.toJson(request)
        webSocketManager.sendMessage(requestString)
        onResponse?.let {
            pendingRequests[id] = onResponse
        }
    }

    private fun sendPush(targetJid: String) {
        val user = preferences.user
        externalScope.launch {
            try {
                apiService.pushCall(
                    authToken = "Bearer ${user?.authToken}",
                    memberId = targetJid.getStringBeforeAtSymbol()
                )
            } catch (e: Exception) {
                Timber.e("Failed pushing the call $e")
            }
        }
    }

    private fun sendJoinCall(token: String, target: String) {
        applyCallEvent(
            CallSignallingEvent.JoinCall(
                token = token,
                targetJid = target
            )
        )
    }

    private fun clearCurrentToken() {
        currentToken = null
        from = null
    }

    private fun startOutgoingCallTimeout() {
        cancelOutgoingCallTimeout()
        outgoingCallTimeoutJob = externalScope.launch {
            delay(OUTGOING_CALL_TIMEOUT_MS)
            if (currentTarget != null) {
                applyCallEvent(CallSignallingEvent.CallEventTimedOut)
            }
        }
    }

    private fun cancelOutgoingCallTimeout() {
        outgoingCallTimeoutJob?.cancel()
        outgoingCallTimeoutJob = null
    }

    companion object {
        const val TAG = "CallSignallingManager"
        const val PENDING_CALL_TIMEOUT_MS = 5_000L
        const val OUTGOING_CALL_TIMEOUT_MS = 35_000L
    }

}
