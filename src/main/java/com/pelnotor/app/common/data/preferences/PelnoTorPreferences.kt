/*
 * Stores the app settings and the signed-in user in one private SharedPreferences file behind the
 * Preferences interface. Every setter except setPendingReboot goes through edit, which commits
 * synchronously on the calling thread. setPendingReboot uses apply, which writes to disk in the
 * background. Getters read directly from the file and supply a default when a key is absent. The
 * user is stored as a Gson JSON string. The class is a singleton, so every injection shares the
 * same SharedPreferences handle.
 */
package com.pelnotor.app.common.data.preferences

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.pelnotor.app.common.domain.model.user.User
import com.pelnotor.app.utils.model.AppTheme
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PelnoTorPreferences @Inject constructor(
    @ApplicationContext context: Context,
) : Preferences {

    /**
     * MODE_PRIVATE limits the file to this app, and the file name comes from PREFERENCES_NAME.
     */
    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    // Applies the edits and writes them synchronously.
    private inline fun edit(func: SharedPreferences.Editor.() -> Unit) {
        val editor = preferences.edit()
        editor.func()
        // commit blocks the calling thread until the write reaches disk.
        editor.commit()
    }

    override fun putLastCheckTime(time: Long) {
        edit {
            putLong(PreferencesConstants.KEY_VERSION_CHECK_TIME, time)
        }
    }

    /**
     * Returns 0 when no check time has ever been stored.
     */
    override fun getLastCheckTime(): Long = preferences.getLong(PreferencesConstants.KEY_VERSION_CHECK_TIME, 0)

    override fun putLastModalShownTime(time: Long) {
        edit {
            putLong(PreferencesConstants.KEY_MODAL_SHOWN_TIME, time)
        }
    }

    override fun getLastModalShownTime(): Long = preferences.getLong(PreferencesConstants.KEY_MODAL_SHOWN_TIME, 0)

    override fun putCacheHash(hash: String) {
        edit {
            putString(PreferencesConstants.KEY_CACHE_HASH, hash)
        }
    }

    /**
     * Returns a fixed fallback string when no hash is stored, including after removeCacheHash. The
     * Elvis branch only covers a null result from getString.
     */
    override fun getCacheHash(): String =
        preferences.getString(PreferencesConstants.KEY_CACHE_HASH, "lE92Ntxws3z576ti") ?: "lE92Ntxws3z576ti"

    override fun removeCacheHash() {
        edit {
            remove(PreferencesConstants.KEY_CACHE_HASH)
        }
    }

    /**
     * A fresh default Gson serializes User by reflection, so the stored JSON uses User's field
     * names, and getUser reads it back with the same default settings.
     */
    override fun putUser(user: User) {
        val gson = Gson()
        val json = gson.toJson(user)
        edit {
            putString(PreferencesConstants.KEY_USER, json)
        }
    }

    override fun getUser(): User? {
        val json = preferences.getString(PreferencesConstants.KEY_USER, null)
        val gson = Gson()
        // When no user is stored, json is null, and Gson's fromJson returns null for null input,
        // so the result is null.
        return gson.fromJson(json, User::class.java)
    }

    override fun removeUser() {
        edit {
            remove(PreferencesConstants.KEY_USER)
        }
    }

    override fun putDeviceToken(token: String?) {
        edit {
            // SharedPreferences treats putString with null as a remove, so putDeviceToken(null)
            // clears the stored token.
            putString(PreferencesConstants.KEY_DEVICE_TOKEN, token)
        }
    }

    override fun getDeviceToken(): String? = preferences.getString(PreferencesConstants.KEY_DEVICE_TOKEN, null)

    /**
     * The sent flag has its own key, so removeDeviceToken leaves it as it was.
     */
    override fun getDeviceTokenSent(): Boolean =
        preferences.getBoolean(PreferencesConstants.KEY_DEVICE_TOKEN_SENT, false)

    override fun setDeviceTokenSent(sent: Boolean) {
        edit {
            putBoolean(PreferencesConstants.KEY_DEVICE_TOKEN_SENT, sent)
        }
    }

    override fun removeDeviceToken() {
        edit {
            remove(PreferencesConstants.KEY_DEVICE_TOKEN)
        }
    }

    override fun getWebLocale(): String? = preferences.getString(PreferencesConstants.KEY_WEB_LOCALE, null)

    override fun saveWebLocale(lang: String?) {
        edit {
            // As with the device token, saving null removes the locale key.
            putString(PreferencesConstants.KEY_WEB_LOCALE, lang)
        }
    }

    override fun saveBuildHash(hash: String) {
        edit {
            putString(PreferencesConstants.BUILD_HASH, hash)
        }
    }

    override fun getBuildHash(): String? = preferences.getString(PreferencesConstants.BUILD_HASH, null)

    override fun setBatteryOptimizationShown(shown: Boolean) {
        edit {
            putBoolean(PreferencesConstants.BATTERY_OPTIMIZATION, shown)
        }
    }

    override fun getBatteryOptimizationShown(): Boolean = preferences.getBoolean(
        PreferencesConstants.BATTERY_OPTIMIZATION,
        false,
    )

    override fun setPendingReboot(pending: Boolean) {
        // Unlike the other setters, this uses apply, which updates memory at once and writes to
        // disk asynchronously.
        preferences.edit().putBoolean(PreferencesConstants.PENDING_REBOOT, pending).apply()
    }

    override fun getPendingReboot(): Boolean = preferences.getBoolean(PreferencesConstants.PENDING_REBOOT, false)

    override fun setUseMirror(use: Boolean) {
        edit {
            putBoolean(PreferencesConstants.USE_MIRROR, use)
        }
    }

    override fun getUseMirror(): Boolean = preferences.getBoolean(PreferencesConstants.USE_MIRROR, false)

    override fun storeTheme(appTheme: AppTheme) {
        edit {
            putString(PreferencesConstants.APP_THEME, appTheme.name)
        }
    }

    override fun getTheme(): AppTheme =
        AppTheme.valueOf(preferences.getString(PreferencesConstants.APP_THEME, "light")!!)

    override fun setBiometryEnabled(enabled: Boolean) {
        edit {
            putBoolean(PreferencesConstants.BIOMETRY_ENABLED, enabled)
        }
    }

    override fun getBiometryEnabled(): Boolean = preferences.getBoolean(PreferencesConstants.BIOMETRY_ENABLED, false)

    companion object {
        // This file name is not derived from the class name. Changing it opens a different, empty
        // file, and every stored value is then read as its default.
        const val PREFERENCES_NAME = "YOU_CHAT_PREFERENCES"
    }
}
