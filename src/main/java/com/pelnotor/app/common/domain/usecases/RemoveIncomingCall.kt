/*
 * Delegates removal of call notifications to the call notification manager and keeps no state.
 */
package com.pelnotor.app.common.domain.usecases

import com.pelnotor.app.common.utils.CallNotificationManager

import javax.inject.Inject

class RemoveIncomingCall @Inject constructor(
    private val callNotificationManager: CallNotificationManager,
) {
    operator fun invoke() {
        callNotificationManager.removeCalls()
    }

}
