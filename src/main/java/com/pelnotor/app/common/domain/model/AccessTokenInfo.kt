/*
 * Immutable value pairing an access token string with a member id.
 */
package com.pelnotor.app.common.domain.model

data class AccessTokenInfo(
    val accessToken: String,
    val memberId: String
)
