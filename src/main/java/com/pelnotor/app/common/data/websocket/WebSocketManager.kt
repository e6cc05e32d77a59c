/*
 * Contract for an OkHttp socket that connects, disconnects and sends text, exposing state and
 * messages as flows.
 */
package com.pelnotor.app.common.data.websocket

import kotlinx.coroutines.flow.Flow
import okhttp3.WebSocket

interface WebSocketManager {
    val connectionState: Flow<ConnectionState>
    val incomingMessages: Flow<String>
    val socket: WebSocket?
    fun connect()
    fun disconnect()
    fun sendMessage(message: String)
}
