/*
 * Logs the user out locally: it clears the stored user, marks the device token as unsent, clears
 * the web locale and resets the Sentry user.
 */
package com.pelnotor.app.common.domain.usecases

import com.pelnotor.app.common.data.preferences.Preferences
import com.pelnotor.app.common.domain.repo.UserRepository
import com.pelnotor.app.utils.SentryManager

import javax.inject.Inject

class RemoveAccessToken @Inject constructor(
    private val userRepository: UserRepository,
    private val preferences: Preferences,
    private val sentryManager: SentryManager,
) {
    operator fun invoke() {
        userRepository.removeUser()
        preferences.setDeviceTokenSent(false)
        preferences.saveWebLocale(null)
        sentryManager.resetUser()
    }
}
