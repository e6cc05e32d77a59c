/*
 * Mutable holder for a member identifier and two nullable tokens.
 */
package com.pelnotor.app.common.domain.model.user

data class User(
    var memberId: String? = null,
    var authToken: String? = null,
    var accessToken: String? = null,
)
