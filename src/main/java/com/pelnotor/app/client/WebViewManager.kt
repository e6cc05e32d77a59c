/*
 * Configures one WebView for the hosted web app and wraps the calls the app makes on it. setup
 * attaches the clients and the JavaScript bridge, turns on scripting and storage, and forwards
 * window insets to the page as CSS variables. All later methods act on that same instance;
 * stopLoading destroys it, so nothing else should be called afterwards.
 */
package com.pelnotor.app.client

import android.content.Context
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.pelnotor.app.common.utils.loadUrlWithTimeStamp
import com.pelnotor.app.utils.JavascriptInterface

class WebViewManager(
    private val context: Context,
    private val webView: WebView,
    private val jsInterface: JavascriptInterface,
    private val baseUrl: String
) {
    fun setup(
        pelnoTorWebChromeClient: PelnoTorWebChromeClient,
        pelnoTorWebViewClient: PelnoTorWebViewClient
    ) {
        webView.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus(View.FOCUS_UP)
            scrollBarStyle = WebView.SCROLLBARS_INSIDE_OVERLAY
            setLayerType(View.LAYER_TYPE_HARDWARE, null)

            webChromeClient = pelnoTorWebChromeClient
            webViewClient = pelnoTorWebViewClient
            // Page scripts reach the bridge object as window.Android.
            addJavascriptInterface(jsInterface, "Android")

            // The explicit webView receiver resolves to the imported WebView extension, not to
            // this class's loadUrlWithTimeStamp. The bridge helper turns the download URL, its
            // MIME type and its content disposition into a URL, which is loaded without a
            // timestamp.
            setDownloadListener { url, _, contentDisposition, mimetype, _ ->
                webView.loadUrlWithTimeStamp(
                    JavascriptInterface.getBase64StringFromBlobUrl(url, mimetype, contentDisposition),
                    timeStamp = false
                )
            }

            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                databaseEnabled = true
                allowFileAccess = true
                allowContentAccess = true
                loadWithOverviewMode = true
                mediaPlaybackRequiresUserGesture = false
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                // Fixed at 100 so the system font-size setting does not rescale page text.
                textZoom = 100
            }

            applySafeAreaInsets()

        }

    }

    // Passes system bar, cutout and keyboard insets to the page as CSS safe-area variables
    private fun applySafeAreaInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(webView) { _, insets ->
            val statusBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val cutout = insets.getInsets(WindowInsetsCompat.Type.displayCutout())
            val keyboard = insets.getInsets(WindowInsetsCompat.Type.ime())

            // Each side takes the largest of the three insets, so while the keyboard is open its
            // bottom inset wins over the navigation bar.
            val top = maxOf(statusBars.top, cutout.top, keyboard.top)
            val right = maxOf(statusBars.right, cutout.right, keyboard.right)
            val bottom = maxOf(statusBars.bottom, cutout.bottom, keyboard.bottom)
            val left = maxOf(statusBars.left, cutout.left, keyboard.left)

            // Dividing by density converts device pixels to CSS pixels; for example, an 880 px
            // keyboard at density 2.75 gives 320px.
            val density = context.resources.displayMetrics.density

            val jsCode = """
                    document.documentElement.style.setProperty('--safe-area-inset-top', '${top / density}px');
                    document.documentElement.style.setProperty('--safe-area-inset-right', '${right / density}px');
                    document.documentElement.style.setProperty('--safe-area-inset-bottom', '${bottom / density}px');
                    document.documentElement.style.setProperty('--safe-area-inset-left', '${left / density}px');
                """.trimIndent()

            webView.evaluateJavascript(jsCode, null)

            // Returning the insets unchanged leaves them unconsumed for the rest of the view tree.
            insets
        }
    }

    fun loadUrlWithTimeStamp(url: String, timeStamp: Boolean = true) {
        val finalUrl = if (timeStamp) {
            url.removeSuffix("?").let {
                val separator = if (it.contains("?")) "&" else "?"
                "$it${separator}ts=${System.currentTimeMillis()}"
            }
        } else {
            url
        }
        webView.loadUrl(finalUrl)
    }

    fun runScript(script: String) {
        webView.evaluateJavascript(script, null)
    }

    fun clearCacheInMemory() {
        webView.clearCache(true)
    }

    fun reload() {
        webView.reload()
    }

    fun canGoBack(): Boolean = webView.canGoBack()

    fun goBack() {
        webView.goBack()
    }

    fun stopLoading() {
        webView.stopLoading()
        // The cache is cleared before destroy because the WebView cannot be used once it is
        // destroyed.
        clearCacheInMemory()
        webView.destroy()
    }

    fun clearAllData() {
        clearCacheInMemory()
        webView.clearFormData()
        webView.clearHistory()
        webView.clearSslPreferences()
        webView.clearMatches()
        // WebStorage and CookieManager are process-wide singletons, so this also wipes data seen
        // by every other WebView in the app.
        WebStorage.getInstance().deleteAllData()
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookies(null)
        // flush writes the cookie removal to persistent storage right away.
        cookieManager.flush()
    }
}
