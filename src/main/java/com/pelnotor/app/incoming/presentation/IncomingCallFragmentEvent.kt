/*
 * Lists the user's choices on the incoming-call screen; each choice carries the target that the
 * view model signals.
 */
package com.pelnotor.app.incoming.presentation

sealed class IncomingCallFragmentEvent {
    data class AcceptIncomingCall(
        val target: String
    ) : IncomingCallFragmentEvent()

    data class DeclineIncomingCall(
        val target: String
    ) : IncomingCallFragmentEvent()
}
