/*
 * Contract for starting, accepting, declining and cancelling calls, with observable call state.
 */
package com.pelnotor.app.client

import kotlinx.coroutines.flow.Flow

interface CallManager {
    fun startCall(target: String)
    fun acceptCall(target: String)
    fun declineCall(target: String)
    fun cancelCall(target: String)

    val callState: Flow<CallState>
}
