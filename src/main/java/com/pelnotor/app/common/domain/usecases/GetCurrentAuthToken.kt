/*
 * Reads the auth token of the current user, returning null when no user or no token is stored.
 */
package com.pelnotor.app.common.domain.usecases

import com.pelnotor.app.common.domain.repo.UserRepository

import javax.inject.Inject

class GetCurrentAuthToken @Inject constructor(
    private val userRepository: UserRepository,
) {
    operator fun invoke(): String? {
        return userRepository.user?.authToken
    }
}
