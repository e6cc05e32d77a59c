/*
 * Loads a URL into a WebView, optionally appending a ts query parameter holding the current
 * milliseconds.
 */
package com.pelnotor.app.common.utils

import android.util.Log
import android.webkit.WebView

fun WebView.loadUrlWithTimeStamp(url: String, timeStamp: Boolean = true) {
    var baseUrl = url
    if (timeStamp) {
        baseUrl = baseUrl.removeSuffix("?")
        // With the trailing ? removed first, a?b=1 gets &ts=…, while both a? and a get ?ts=….
        baseUrl += if (baseUrl.contains("?")) "&" else "?"
        baseUrl += "ts=${System.currentTimeMillis()}"
    }
    Log.d("WebView", "loadUrlWithTimeStamp: $baseUrl")
    this.loadUrl(baseUrl)
}
