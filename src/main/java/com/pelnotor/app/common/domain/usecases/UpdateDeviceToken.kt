/*
 * Passes a newly received device token to the push token repository for saving; no remote call
 * happens here.
 */
package com.pelnotor.app.common.domain.usecases

import com.pelnotor.app.common.domain.repo.PushTokenRepo

import javax.inject.Inject

class UpdateDeviceToken @Inject constructor(
    private val pushTokenRepo: PushTokenRepo,
) {

    operator fun invoke(deviceToken: String) {
        pushTokenRepo.saveDeviceToken(deviceToken)
    }

    companion object {
        const val TAG = "UpdateDeviceToken"
    }

}
