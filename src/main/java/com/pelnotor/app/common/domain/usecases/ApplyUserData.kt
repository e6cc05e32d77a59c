/*
 * Stores a new access token and member id on the persisted user, then passes the same member id to
 * the Sentry manager.
 */
package com.pelnotor.app.common.domain.usecases

import com.pelnotor.app.common.data.preferences.Preferences
import com.pelnotor.app.common.data.preferences.user
import com.pelnotor.app.common.domain.model.user.User
import com.pelnotor.app.utils.SentryManager
import javax.inject.Inject


class ApplyUserData @Inject constructor(
    private val preferences: Preferences,
    private val sentryManager: SentryManager,
) {
    operator fun invoke(
        accessToken: String, memberId: String,
    ) {
        // Starting from the saved user keeps its existing authToken; a fresh User is created only
        // when none is stored.
        val user = preferences.user ?: User()
        user.accessToken = accessToken
        user.memberId = memberId
        preferences.putUser(user)
        sentryManager.applyUserId(memberId)

    }
}
