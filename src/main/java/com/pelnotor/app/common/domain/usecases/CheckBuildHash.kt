package com.pelnotor.app.common.domain.usecases

import com.pelnotor.app.common.data.preferences.Preferences
import com.pelnotor.app.common.data.preferences.buildHash
import javax.inject.Inject


class CheckBuildHash  @Inject constructor(
    private val preferences: Preferences,
) {

    operator fun invoke() {
        val buildHash = "05779b95-da93-4649-9cbe-6442955f37f0"
        preferences.let {
            // A new build, or the first run, sends the device token again.
            if (buildHash != it.buildHash) {
                it.setDeviceTokenSent(false)
            }

            // The hash is always saved, so the next run compares against this build's value.
            it.saveBuildHash(buildHash)
        }
    }

}
