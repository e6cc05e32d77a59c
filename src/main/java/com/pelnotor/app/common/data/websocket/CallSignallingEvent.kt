package com.pelnotor.app.common.data.websocket

/**
 * Events emitted through CallSignallingManager.callEvents for the call flow to react to.
 */
sealed class CallSignallingEvent {
    data class JoinCall(val token: String, val targetJid: String) : CallSignallingEvent()
    data object CallCanceled : CallSignallingEvent()
    data object CallEventTimedOut : CallSignallingEvent()
    data object TargetCancelled : CallSignallingEvent()
    data class IncomingCall(val targetJid: String, val nick: String, val avatar: String) : CallSignallingEvent()
    data object CallDeclined : CallSignallingEvent()
}
