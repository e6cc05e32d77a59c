/*
 * Closed set of call phases; only Disconnected carries data, a reason string.
 */
package com.pelnotor.app.client

sealed class CallState {
    object Idle : CallState()
    object Outgoing : CallState()
    object Incoming : CallState()
    object Connected : CallState()
    data class Disconnected(val reason: String) : CallState()
}
