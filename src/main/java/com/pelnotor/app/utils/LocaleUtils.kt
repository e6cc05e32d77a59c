/*
 * Maps the web layer's short language codes to PelnoTorLocale values, those to java.util.Locale,
 * and builds Resources bound to a chosen locale. A code from JS goes through parseLocaleFromJS,
 * then getLocale gives the Locale that getLocalizedResources applies.
 */
package com.pelnotor.app.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.LocaleList
import java.util.Locale

object LocaleUtils {

    fun getLocalizedResources(context: Context, locale: Locale): Resources {
        // Copies the configuration so the context's own resources keep their locale; only the new
        // configuration context sees the change.
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration).resources
    }

    val currentLocale: Locale
        get() = LocaleList.getDefault()[0]

    fun parseLocaleFromJS(webLang: String): PelnoTorLocale {
        // Any code not listed falls back to English, e.g. "de" gives PelnoTorLocale.en.
        return when (webLang) {
            "cn" -> PelnoTorLocale.zh_CN
            "kr" -> PelnoTorLocale.ko_KR
            "jp" -> PelnoTorLocale.ja_JP
            "tc" -> PelnoTorLocale.zh_TW
            "en" -> PelnoTorLocale.en
            else -> PelnoTorLocale.en
        }
    }

    fun PelnoTorLocale.getLocale(): Locale {
        return when (this) {
            // English has no region; the exhaustive when means a new PelnoTorLocale value fails to
            // compile until mapped here.
            PelnoTorLocale.en -> Locale("en")
            PelnoTorLocale.zh_CN -> Locale("zh", "CN")
            PelnoTorLocale.zh_TW -> Locale("zh", "TW")
            PelnoTorLocale.ko_KR -> Locale("ko", "KR")
            PelnoTorLocale.ja_JP -> Locale("ja", "JP")
        }
    }

}
