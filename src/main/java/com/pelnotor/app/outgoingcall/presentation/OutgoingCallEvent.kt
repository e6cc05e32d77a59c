package com.pelnotor.app.outgoingcall.presentation

sealed class OutgoingCallEvent {

    /**
     * Starts the call; the fragment sends empty strings when target or from is missing.
     */
    data class Prepare(
        val target: String,
        val from: String
    ): OutgoingCallEvent()

    /**
     * This event will cancel the outgoing call.
     */
    object CancelOutgoingCall: OutgoingCallEvent()
}
