/*
 * Works out the app's language. A non-blank saved web language string wins; otherwise the device
 * locale is matched by name against PelnoTorLocale, and en is the last fallback.
 */
package com.pelnotor.app.utils.helpers

import android.content.Context
import android.content.res.Resources
import com.pelnotor.app.common.data.preferences.Preferences
import com.pelnotor.app.utils.LocaleUtils
import com.pelnotor.app.utils.PelnoTorLocale
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LocaleHelper @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val preferences: Preferences,
) {
    /**
     * Computed once at construction. getCurrentLocale does not read it but re-resolves from
     * preferences on each call.
     */
    var language: PelnoTorLocale = getCurrentPelnoTorLocale()

    private fun getCurrentPelnoTorLocale(): PelnoTorLocale {
        val savedWebLangString = getSavedWebLangString()
        // A saved string that parseLocaleFromJS rejects by throwing also yields en.
        return runCatching { LocaleUtils.parseLocaleFromJS(savedWebLangString) }.getOrDefault(PelnoTorLocale.en)
    }

    fun getCurrentLocale(): Locale {
        return with(LocaleUtils) { getCurrentPelnoTorLocale().getLocale() }
    }

    fun getSavedWebLangString(): String {
        val webLangString = preferences.getWebLocale()?.takeIf { it.isNotBlank() }
        if (webLangString != null) return webLangString
        val currentLocale = LocaleUtils.currentLocale.toString()
        // valueOf needs an exact constant name, so a device locale string with no matching
        // constant falls back to en.
        val localeEnum = runCatching { PelnoTorLocale.valueOf(currentLocale) }.getOrNull()
        return (localeEnum ?: PelnoTorLocale.en).webstring
    }

    fun getLocalizedResource(): Resources {
        return LocaleUtils.getLocalizedResources(context, getCurrentLocale())
    }
}
