/*
 * Declares local saving of the device push token and suspending remote calls that check, register
 * or update the locale of a token for a given auth token.
 */
package com.pelnotor.app.common.domain.repo

interface PushTokenRepo {

    fun saveDeviceToken(token: String)
    suspend fun removeEmptyToken()
    suspend fun removeTokenRequest()

    suspend fun checkDeviceToken(authToken: String, token: String): Boolean
    suspend fun sendDeviceToken(deviceToken: String, authToken: String, lang: String)
    suspend fun updateLocale(deviceToken: String, authToken: String, lang: String)
}
