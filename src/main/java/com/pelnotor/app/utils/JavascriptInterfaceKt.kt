@file:JvmName("JavascriptInterfaceKt")

package com.pelnotor.app.utils

import android.webkit.URLUtil

/**
 * Fixes the extension for some audio types. For example, "voice.bin" with "audio/ogg" becomes
 * "voice.ogg". A name without a dot just gets ".ogg" appended.
 */
fun guessFileNameCompat(
    url: String,
    contentDisposition: String?,
    mimeType: String?
): String {
    val guessedName = URLUtil.guessFileName(url,contentDisposition,mimeType)

    if (mimeType == null) return guessedName

    val extFromMime = when (mimeType.lowercase()) {
        "audio/ogg" -> "ogg"
        "audio/wav" -> "wav"
        "audio/x-wav" -> "wav"
        "audio/mpeg" -> "mp3"
        else -> null
    }

    if (extFromMime != null) {
        // servers often use .bin when MIME is unknown
        if (guessedName.endsWith(".bin", ignoreCase = true) ||
            !guessedName.endsWith(".$extFromMime", ignoreCase = true)) {
            return guessedName.substringBeforeLast('.') + ".$extFromMime"
        }
    }
    return guessedName
}
