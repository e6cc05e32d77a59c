/*
 * Declares a connection lifecycle, call signaling addressed by target JID, and a Flow of CallEvent
 * values for observers.
 */
package com.pelnotor.app.common.domain.repo

import com.pelnotor.app.common.domain.model.CallEvent

import kotlinx.coroutines.flow.Flow

interface WebsocketRepository {
    fun connect()
    fun disconnect()

    fun answerCall(targetJid: String)
    fun declineCall(targetJid: String)

    fun outgoingCall(targetJid: String)
    fun cancelOutgoingCall(targetJid: String)

    val events: Flow<CallEvent>
}
