/*
 * Registers the device's push token with the server and keeps a copy in Preferences. Every server
 * request goes through the API service with a header built by bearer, and each body is a
 * plain-text RequestBody. Adding the token and updating its language both record in Preferences
 * that the token was sent.
 */
package com.pelnotor.app.common.data

import com.pelnotor.app.common.data.api.PelnoTorApiService
import com.pelnotor.app.common.data.preferences.Preferences
import com.pelnotor.app.common.domain.repo.PushTokenRepo
import com.pelnotor.app.utils.DeviceUtils
import javax.inject.Inject
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException

/**
 * Keeps the device token in Preferences and on the server, under the stored user's auth token.
 */
class PelnoTorPushTokenRepository @Inject constructor(
    private val pelnoTorApiService: PelnoTorApiService,
    private val preferences: Preferences,
) : PushTokenRepo {

    override fun saveDeviceToken(token: String) {
        preferences.putDeviceToken(token)
    }

    override suspend fun removeEmptyToken() {
        // Returns without a request when no device token is stored. With no stored user the
        // request still goes out, but the header then carries no auth token after the Bearer
        // prefix.
        val token = preferences.getDeviceToken() ?: return
        pelnoTorApiService.removeEmptyToken(bearer(preferences.getUser()?.authToken.orEmpty()), token.toRequestBody())
    }

    override suspend fun removeTokenRequest() {
        // Needs both a stored user and a stored device token; if either is missing it returns
        // without calling the server.
        val authToken = preferences.getUser()?.authToken ?: return
        val token = preferences.getDeviceToken() ?: return
        pelnoTorApiService.removeToken(authToken = bearer(authToken), token = token.toRequestBody())
    }

    /**
     * The server answers an unknown token with an HTTP error.
     */
    override suspend fun checkDeviceToken(authToken: String, token: String): Boolean =
        try {
            pelnoTorApiService.checkToken(authToken = bearer(authToken), token = token.toRequestBody())
            true
        } catch (e: HttpException) {
            // Only an HTTP error counts as an unknown token. A network failure such as an
            // IOException is not caught and reaches the caller.
            false
        }

    override suspend fun sendDeviceToken(deviceToken: String, authToken: String, lang: String) {
        pelnoTorApiService.addToken(
            authToken = bearer(authToken),
            token = deviceToken.toRequestBody(),
            lang = lang.toRequestBody(),
            deviceName = DeviceUtils.getDeviceInfo(),
            osVersion = DeviceUtils.getAndroidVersion(),
            store = STORE.toRequestBody(),
        )
        // Skipped when addToken throws, so the sent flag is set only after a successful upload.
        preferences.setDeviceTokenSent(true)
    }

    override suspend fun updateLocale(deviceToken: String, authToken: String, lang: String) {
        pelnoTorApiService.updateLanguage(
            authToken = bearer(authToken),
            token = deviceToken.toRequestBody(),
            lang = lang.toRequestBody(),
        )
        preferences.setDeviceTokenSent(true)
    }

    /**
     * Example: auth token abc becomes the header value Bearer abc.
     */
    private fun bearer(authToken: String) = "Bearer $authToken"

    companion object {
        // The store this build is distributed through, as VersioningUtils resolves it.
        private const val STORE = "adx"
    }
}
