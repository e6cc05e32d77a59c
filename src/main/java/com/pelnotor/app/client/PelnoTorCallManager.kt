/*
 * Holds call state in a flow that starts Idle, and opens the WebSocket connection as soon as an
 * instance is built.
 */
package com.pelnotor.app.client

import com.pelnotor.app.common.data.websocket.CallSignallingManager
import com.pelnotor.app.common.data.websocket.WebSocketManager
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class PelnoTorCallManager @Inject constructor(
    private val webSocketManager: WebSocketManager,
    private val callSignallingManager: CallSignallingManager,
    private val externalScope: CoroutineScope
) : CallManager {

    /**
     * The mutable backing state stays private, so only this class can change it.
     */
    private val _callState = MutableStateFlow<CallState>(CallState.Idle)

    init {
        // Runs during construction, so injecting this class is enough to start the connection.
        webSocketManager.connect()
    }

    /**
     * Exposed as a plain Flow so collectors can read the state but not set it.
     */
    override val callState: Flow<CallState>
        get() = _callState

    private fun observeWebSocket() {
        externalScope.launch {
        }
    }

    override fun startCall(target: String) {
        TODO("Not yet implemented")
    }

    override fun acceptCall(target: String) {
        TODO("Not yet implemented")
    }

    override fun declineCall(target: String) {
        TODO("Not yet implemented")
    }

    override fun cancelCall(target: String) {
        TODO("Not yet implemented")
    }

}
