/*
 * Turns incoming-call screen events into signalling actions. Accept answers the call and decline
 * declines it for the event's target through CallSignallingManager. Both paths then run the
 * RemoveIncomingCall use case.
 */
package com.pelnotor.app.incoming.presentation

import androidx.lifecycle.ViewModel
import com.pelnotor.app.common.data.websocket.CallSignallingManager
import com.pelnotor.app.common.domain.usecases.RemoveIncomingCall
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class IncomingCallFragmentViewModel @Inject constructor(
    private val callSignallingManager: CallSignallingManager,
    private val removeIncomingCall: RemoveIncomingCall
) : ViewModel() {

    fun onEvent(event: IncomingCallFragmentEvent) {
        when (event) {
            is IncomingCallFragmentEvent.AcceptIncomingCall -> onAnswerCall(event.target)
            is IncomingCallFragmentEvent.DeclineIncomingCall -> onDeclineCall(event.target)
        }
    }

    private fun onAnswerCall(target: String) {
        callSignallingManager.answerCall(target)
        // The use case is invoked like a function. It runs only after the signalling call returns.
        removeIncomingCall()
    }

    private fun onDeclineCall(target: String) {
        callSignallingManager.declineCall(target)
        removeIncomingCall()
    }
}
