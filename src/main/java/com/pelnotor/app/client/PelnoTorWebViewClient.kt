/*
 * Routes a WebView's loading events to callbacks supplied by its owner. Requests whose host marks
 * a shared file are answered from the app's content provider. Links to hosts other than the
 * primary one are sent to external apps. Main-frame connection failures are sorted by target URL:
 * a primary failure while online calls failover, while a mirror failure or a lost connection calls
 * onErrorConnection. Each of these error paths also sends an event through the Sentry manager.
 */
package com.pelnotor.app.client

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.pelnotor.app.BuildConfig
import com.pelnotor.app.common.utils.PelnoTorUriUtils
import com.pelnotor.app.utils.NetworkUtils
import com.pelnotor.app.utils.SentryManager

import io.sentry.android.core.SentryLogcatAdapter

import java.util.HashMap

import timber.log.Timber

class PelnoTorWebViewClient(
    private val context: Context,
    private val sentryManager : SentryManager,
    private val onErrorConnection : () -> Unit,
    private val onStartedLoading: (url: String?) -> Unit,
    private val onFinishedLoading: () -> Unit,
    private val failover: () -> Unit,
    private val onRendererGone: () -> Unit,
): WebViewClient() {

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        // If the content provider returns no stream, or the file can't be opened, the request falls
        // through to the normal network load below.
        return request?.url?.let { uri ->
            val containsSharedFile = PelnoTorUriUtils.containsSharedFile(uri.host.orEmpty())

            // Shared files are served from the content provider instead of the network
            if (containsSharedFile) {
                val originalUri = PelnoTorUriUtils.removeSharedFilePrefix(uri)
                val newUri = PelnoTorUriUtils.replaceHttpsWithContentUri(originalUri)
                // The rewritten URI is opened through the content resolver, and runCatching turns
                // any thrown exception, such as a missing file, into a null stream.
                val data = runCatching { context.contentResolver.openInputStream(newUri) }.getOrNull()
                // getType returns null when the provider reports no type, and the response is then
                // built with a null MIME type.
                val mimeType = context.contentResolver.getType(newUri)
                data?.let {
                    val responseHeaders: MutableMap<String, String> = HashMap()
                    // Wildcard CORS headers let scripts from any origin read the file with GET or
                    // POST.
                    responseHeaders["Access-Control-Allow-Origin"] = "*"
                    responseHeaders["Access-Control-Allow-Methods"] = "GET, POST"
                    // Because let is inline, this return leaves shouldInterceptRequest itself, so
                    // the network load below is skipped.
                    return WebResourceResponse(mimeType, "UTF-8", it).apply { this.responseHeaders = responseHeaders }
                } ?: run {
                    SentryLogcatAdapter.e(TAG, "InputStream is null for URI: $newUri")
                }
            }
            return super.shouldInterceptRequest(view, request)
        } ?: super.shouldInterceptRequest(view, request)
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?,
    ): Boolean =
        request?.url?.let {
            // Only a link whose host equals the host of PRIMARY_URL stays in the WebView (false).
            // A link to any other host is handed to the system with ACTION_VIEW, and true stops
            // the WebView from loading it even when no app accepts it.
            if (listOf(Uri.parse(BuildConfig.PRIMARY_URL).host).contains(it.host))
                false
            else {
                try {
                    view?.context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("$it")))
                } catch (_: ActivityNotFoundException) {
                    // No installed app opens this link, so it goes nowhere.
                }
                true
            }
        }
            ?: false

    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        // Killed or crashed, the renderer leaves a WebView that can't be used again, so it is
        // replaced. Returning true tells WebView the app handled the loss, so the app process is
        // not killed.
        onRendererGone()

        return true
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        onStartedLoading(url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        onFinishedLoading()
        // Once the page has loaded, the view asks for window insets to be dispatched to it again.
        view?.requestApplyInsets()
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?,
    ) {
        super.onReceivedError(view, request, error)
        request?.apply {
            // Only main-frame failures count, so a failed image or script on the page is ignored.
            // Any error code other than the three below is ignored as well.
            if (isForMainFrame) {
                error?.errorCode?.let { errorCode ->
                    when(errorCode) {
                        WebViewClient.ERROR_HOST_LOOKUP,
                        WebViewClient.ERROR_CONNECT,
                        WebViewClient.ERROR_TIMEOUT -> {
                            url.toString().let {
                                // The primary check comes first, so a URL containing both
                                // PRIMARY_URL and MIRROR_URL takes this branch, and a URL matching
                                // neither is ignored. With internet present, the primary host is
                                // treated as down and failover runs; without internet, the failure
                                // is reported as a connection error.
                                if (it.contains(BuildConfig.PRIMARY_URL)) {
                                    if (NetworkUtils.hasInternet(context)) {
                                        sentryManager.sendMirrorUsedEvent(error)
                                        failover()
                                    } else {
                                        sentryManager.sendErrorEvent(it, error, true)
                                        onErrorConnection()
                                    }
                                } else {
                                    // A failed mirror gets no further fallback: the error is
                                    // logged, reported, and the owner is told the connection
                                    // failed.
                                    if (it.contains(BuildConfig.MIRROR_URL)) {
                                        Timber.tag(TAG).d("Mirror server is not available ${error.description})")
                                        sentryManager.sendErrorEvent(it, error, false)
                                        onErrorConnection.invoke()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // Every certificate error cancels the load, and no SSL error is ever allowed to proceed.
        handler?.cancel()
    }

    companion object {
        const val TAG = "PelnoTorWebViewClient"
        val overrideUrls = listOf(BuildConfig.PRIMARY_URL)
    }
}
