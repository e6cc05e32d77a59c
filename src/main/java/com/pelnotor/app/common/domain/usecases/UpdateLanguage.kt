/*
 * Applies a language choice by first syncing it with the server for this device's push token, then
 * saving the web locale. An exception from the remote step is logged and swallowed, and the locale
 * is not saved.
 */
package com.pelnotor.app.common.domain.usecases

import com.pelnotor.app.common.data.preferences.Preferences
import com.pelnotor.app.common.data.preferences.deviceToken
import com.pelnotor.app.common.data.preferences.user
import com.pelnotor.app.common.domain.repo.PushTokenRepo
import com.pelnotor.app.utils.PelnoTorLocale
import javax.inject.Inject
import timber.log.Timber



class UpdateLanguage @Inject constructor(
    private val preferences: Preferences,
    private val pushTokenRepo: PushTokenRepo,
) {
    suspend operator fun invoke(locale: PelnoTorLocale) {
        try {
            addOrUpdateRemoteLanguage(locale)
            preferences.saveWebLocale(locale.webstring)
        } catch (e: Exception) {
            Timber.tag(TAG).d("invoke: could not update language $e")
        }
    }

    private suspend fun addOrUpdateRemoteLanguage(locale: PelnoTorLocale) {

        // Without an auth token or a device token, the remote step returns quietly and the locale
        // is still saved.
        val authToken = preferences.user?.authToken ?: return
        val token = preferences.deviceToken ?: return

        val remoteTokenSaved = pushTokenRepo.checkDeviceToken(authToken, token)
        val language = locale.webstring
        // A token already known remotely gets only a locale update; otherwise the token is sent
        // along with the language.
        if (remoteTokenSaved) {
            pushTokenRepo.updateLocale(deviceToken = token, authToken = authToken, lang = language)
        } else {
            pushTokenRepo.sendDeviceToken(deviceToken = token, authToken = authToken, lang = language)
        }
    }

    companion object {
        const val TAG = "UpdateLanguage"
    }
}
