/*
 * Sets the auth token on the stored user, creating an empty User when none exists, and saves it
 * back with its other fields kept.
 */
package com.pelnotor.app.common.domain.usecases

import com.pelnotor.app.common.domain.model.user.User
import com.pelnotor.app.common.domain.repo.UserRepository

import javax.inject.Inject

class UpdateUserAuthToken @Inject constructor(
    private val userRepository: UserRepository,
) {

    operator fun invoke(authToken: String) {
        val user = userRepository.user ?: User()
        user.authToken = authToken
        userRepository.saveUser(user)
    }

}
