/*
 * Declares a nullable current user with save and remove operations.
 */
package com.pelnotor.app.common.domain.repo

import com.pelnotor.app.common.domain.model.user.User

interface UserRepository {

    val user: User?

    fun saveUser(user: User)
    fun removeUser()
}
