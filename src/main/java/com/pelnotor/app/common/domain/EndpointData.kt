/*
 * Holds a base URL and a socket URL, either of which may be null.
 */
package com.pelnotor.app.common.domain

data class EndpointData(
    val baseUrl: String?,
    val socketUrl: String?,
)
