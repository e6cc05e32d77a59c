/*
 * Holds the SharedPreferences key names read and written by PelnoTorPreferences, and each value
 * equals its constant's name. Changing a value moves that setting to a new key, so anything saved
 * under the old key is no longer read.
 */
package com.pelnotor.app.common.data.preferences

object PreferencesConstants {
    const val KEY_VERSION_CHECK_TIME = "KEY_VERSION_CHECK_TIME"

    const val KEY_MODAL_SHOWN_TIME = "KEY_MODAL_SHOWN_TIME"

    const val KEY_CACHE_HASH = "KEY_CACHE_HASH"

    const val KEY_USER = "KEY_USER"

    const val KEY_DEVICE_TOKEN = "KEY_DEVICE_TOKEN"
    const val KEY_DEVICE_TOKEN_SENT = "KEY_DEVICE_TOKEN_SENT"

    const val KEY_WEB_LOCALE = "KEY_WEB_LOCALE"

    const val BUILD_HASH = "BUILD_HASH"

    const val BATTERY_OPTIMIZATION = "BATTERY_OPTIMIZATION"

    const val PENDING_REBOOT = "PENDING_REBOOT"

    const val USE_MIRROR = "USE_MIRROR"

    const val APP_THEME = "APP_THEME"

    const val BIOMETRY_ENABLED = "BIOMETRY_ENABLED"
}
