/*
 * Picks the web locale string. A non-blank saved web locale wins; otherwise the system locale
 * string is matched against PelnoTorLocale entry names, with English as the fallback.
 */
package com.pelnotor.app.common.domain.usecases

import com.pelnotor.app.common.data.preferences.Preferences
import com.pelnotor.app.common.data.preferences.webLocale
import com.pelnotor.app.utils.LocaleUtils
import com.pelnotor.app.utils.PelnoTorLocale
import javax.inject.Inject


@Suppress("DEPRECATION")
@Deprecated(message = "Use Locale helper to access saved locale from web")
class ResolveLocaleForWeb @Inject constructor(
    private val preferences: Preferences,
) {
    operator fun invoke(): String {
        val webLocale = preferences.webLocale
        if (!webLocale.isNullOrBlank()) {
            return webLocale
        }

        val systemLocale = LocaleUtils.currentLocale.toString()

        // Matching compares exact names, so a system locale string such as en_US matches only an
        // entry with that exact name; any other value falls back to en.
        return if (systemLocale in PelnoTorLocale.entries.map { it.name }) {
            PelnoTorLocale.valueOf(systemLocale).webstring
        } else {
            PelnoTorLocale.en.webstring
        }
    }

    companion object {
        const val TAG = "ResolveLocaleForWeb"
    }
}
