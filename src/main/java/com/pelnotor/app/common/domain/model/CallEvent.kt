/*
 * Closed hierarchy of call events, so a when over CallEvent can be exhaustive without an else
 * branch.
 */
package com.pelnotor.app.common.domain.model

sealed class CallEvent {
    object Ready : CallEvent()
    data class IncomingCall(val targetJid: String, val nick: String, val avatar: String) : CallEvent()
    object CallDeclined : CallEvent()
    object CallDeclineSuccess : CallEvent()
    object CallCanceled : CallEvent()
    data class JoinCall(val token: String, val room: String) : CallEvent()
}
