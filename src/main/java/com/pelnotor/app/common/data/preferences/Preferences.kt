/*
 * Defines the settings store as get/put function pairs, then adds extension properties that give
 * some of those pairs property syntax. The properties hold no state of their own. Each getter and
 * setter forwards to an interface function, so any Preferences implementation gets them. The
 * semantics of null therefore depend on the implementation. In PelnoTorPreferences, a null string
 * removes the key.
 */
package com.pelnotor.app.common.data.preferences

import com.pelnotor.app.common.domain.model.user.User
import com.pelnotor.app.utils.model.AppTheme

interface Preferences {
    fun putLastCheckTime(time: Long)
    fun getLastCheckTime(): Long

    fun putLastModalShownTime(time: Long)
    fun getLastModalShownTime(): Long

    fun putCacheHash(hash: String)
    fun getCacheHash(): String
    fun removeCacheHash()

    fun putUser(user: User)
    fun getUser(): User?
    fun removeUser()

    fun putDeviceToken(token: String?)
    fun getDeviceToken(): String?
    fun getDeviceTokenSent(): Boolean
    fun setDeviceTokenSent(sent: Boolean)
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
    fun getTheme(): AppTheme

    fun setBiometryEnabled(enabled: Boolean)
    fun getBiometryEnabled(): Boolean
}

/**
 * The settings that callers read and write as properties, over the functions above.
 */
var Preferences.theme: AppTheme
    get() = getTheme()
    set(value) = storeTheme(value)

/**
 * Assigning null calls removeUser rather than storing a null. A non-null value goes to putUser,
 * and because putUser returns Unit, the Elvis branch never runs for it.
 */
var Preferences.user: User?
    get() = getUser()
    set(value) = value?.let { putUser(it) } ?: removeUser()

var Preferences.useMirror: Boolean
    get() = getUseMirror()
    set(value) = setUseMirror(value)

/**
 * Assigning null passes null to putDeviceToken, which in PelnoTorPreferences removes the stored
 * token.
 */
var Preferences.deviceToken: String?
    get() = getDeviceToken()
    set(value) = putDeviceToken(value)

var Preferences.deviceTokenSent: Boolean
    get() = getDeviceTokenSent()
    set(value) = setDeviceTokenSent(value)

var Preferences.biometryEnabled: Boolean
    get() = getBiometryEnabled()
    set(value) = setBiometryEnabled(value)

var Preferences.batteryOptimizationShown: Boolean
    get() = getBatteryOptimizationShown()
    set(value) = setBatteryOptimizationShown(value)

var Preferences.webLocale: String?
    get() = getWebLocale()
    set(value) = saveWebLocale(value)

/**
 * A null assignment is saved as an empty string via orEmpty, so reading the property afterwards
 * gives "" rather than null.
 */
var Preferences.buildHash: String?
    get() = getBuildHash()
    set(value) = saveBuildHash(value.orEmpty())
