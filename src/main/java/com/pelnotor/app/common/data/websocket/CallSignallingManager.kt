/*
 * Contract for sending outgoing, answer, cancel and decline call signals, with the resulting
 * events exposed as a flow.
 */
package com.pelnotor.app.common.data.websocket

import kotlinx.coroutines.flow.Flow

interface CallSignallingManager {
    fun outgoingCall(targetJid: String, from: String)

    fun answerCall(targetJid: String, token: String? = null)

    fun cancelOutgoingCall()

    fun declineCall(targetJid: String)

    val callEvents: Flow<CallSignallingEvent>
}
