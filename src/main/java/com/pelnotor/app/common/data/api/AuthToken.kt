package com.pelnotor.app.common.data.api

/**
 * The answer of api/users/authenticate: the JWT that the call socket and the API expect.
 */
data class AuthToken(
    val token: String,
)
