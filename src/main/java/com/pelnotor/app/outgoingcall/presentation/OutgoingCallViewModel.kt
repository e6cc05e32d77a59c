package com.pelnotor.app.outgoingcall.presentation

import androidx.lifecycle.ViewModel
import com.pelnotor.app.common.data.websocket.CallSignallingManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * ViewModel for the Outgoing screen.
 *
 * This ViewModel forwards outgoing call events to the [CallSignallingManager].
 */

@HiltViewModel
class OutgoingCallViewModel @Inject constructor(
    private val callSignallingManager: CallSignallingManager
) : ViewModel() {

    //region Interface

    fun onEvent(event: OutgoingCallEvent) {
        // Prepare starts signalling the call from caller to target; CancelOutgoingCall carries no
        // ids because the cancel call takes no arguments.
        when (event) {
            is OutgoingCallEvent.Prepare -> callSignallingManager.outgoingCall(
                event.target,
                event.from
            )
            OutgoingCallEvent.CancelOutgoingCall -> callSignallingManager.cancelOutgoingCall()
        }
    }

    //endregion Interface
}
