/*
 * Links the meeting screen to call signalling: onEvent answers an accepted call, while a collector
 * started at construction watches the signalling stream and turns each timeout into a
 * CallNotDetected effect.
 */
package com.pelnotor.app.jitsimeet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelnotor.app.common.data.websocket.CallSignallingEvent
import com.pelnotor.app.common.data.websocket.CallSignallingManager
import com.pelnotor.app.common.data.websocket.WebSocketManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@HiltViewModel
class JitsiMeetViewModel @Inject constructor(
    private val callSignallingManager: CallSignallingManager,
    private val webSocketManager: WebSocketManager
) : ViewModel() {

    /**
     * With no replay or buffer, emit waits for collectors, and an effect emitted while nothing
     * collects is lost.
     */
    private val _effects = MutableSharedFlow<JitsiMeetEffect>()
    val effects: SharedFlow<JitsiMeetEffect> = _effects.asSharedFlow()

    /**
     * Collection runs until viewModelScope is cancelled when the ViewModel is cleared.
     */
    init {
        observeCallEvents()
    }

    fun onEvent(event: JitsiMeetEvent) {
        when (event) {
            is JitsiMeetEvent.CallAcceptedEvent -> {
                // Each accept repeats the connection request ahead of the answer.
                webSocketManager.connect()
                callSignallingManager.answerCall(targetJid = event.target, token = event.token)
            }
        }
    }

    private fun observeCallEvents() {
        callSignallingManager.callEvents
            .onEach { event ->
                if (event is CallSignallingEvent.CallEventTimedOut) {
                    _effects.emit(JitsiMeetEffect.CallNotDetected)
                }
            }
            .launchIn(viewModelScope)
    }
}
