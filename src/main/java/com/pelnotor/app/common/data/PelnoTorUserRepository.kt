package com.pelnotor.app.common.data

import com.pelnotor.app.common.data.preferences.Preferences
import com.pelnotor.app.common.domain.model.user.User
import com.pelnotor.app.common.domain.repo.UserRepository
import javax.inject.Inject

/**
 * The user is the one kept in Preferences, so every reader sees the last saved copy.
 */
class PelnoTorUserRepository @Inject constructor(
    private val preferences: Preferences,
) : UserRepository {

    override val user: User?
        get() = preferences.getUser()

    override fun saveUser(user: User) {
        preferences.putUser(user)
    }

    override fun removeUser() {
        preferences.removeUser()
    }
}
