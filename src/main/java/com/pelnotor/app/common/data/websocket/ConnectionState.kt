/*
 * Closed set of four socket states: Connecting, Connected, Ready and Disconnected.
 */
package com.pelnotor.app.common.data.websocket

sealed class ConnectionState {
    object Connecting : ConnectionState()
    object Connected : ConnectionState()
    object Ready : ConnectionState()
    object Disconnected : ConnectionState()
}
