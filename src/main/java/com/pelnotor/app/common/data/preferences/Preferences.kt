package com.pelnotor.app.common.data.preferences

import com.pelnotor.app.common.domain.model.user.User
import com.pelnotor.app.utils.model.AppTheme

/**
 * App-wide persisted settings; getters return defaults when a key was never stored.
 */
interface Preferences {
    fun putLastCheckTime(time: Long)
    fun getLastCheckTime(): Long

    fun putLastModalShownTime(time: Long)
    fun getLastModalShownTime(): Long

    fun putCacheHash(hash: String)
    /**
     * Never null: falls back to a fixed default when nothing is stored.
     */
    fun getCacheHash(): String
    fun removeCacheHash()

    fun putUser(user: User)
    /**
     * Null when no user is stored.
     */
    fun getUser(): User?
    fun removeUser()

    /**
     * Null is accepted and clears the stored token.
     */
    fun putDeviceToken(token: String?)
    fun getDeviceToken(): String?
    fun getDeviceTokenSent(): Boolean
    fun setDeviceTokenSent(sent: Boolean)
    /**
     * Clears only the token; the sent flag keeps its value.
     */
    fun removeDeviceToken()

    fun getWebLocale(): String?
    fun saveWebLocale(lang: String?)

    fun saveBuildHash(hash: String)
    fun getBuildHash(): String?

    fun setBatteryOptimizationShown(shown: Boolean)
    fun getBatteryOptimizationShown(): Boolean

    fun setPendingReboot(pending: Boolean)
    fun getPendingReboot(): Boolean

    fun setUseMirror(use: Boolean)
    fun getUseMirror(): Boolean

    fun storeTheme(appTheme: AppTheme)
    /**
     * Never null; falls back to a default theme.
     */
    fun getTheme(): AppTheme

    fun setBiometryEnabled(enabled: Boolean)
    fun getBiometryEnabled(): Boolean
}
