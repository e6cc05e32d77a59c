/*
 * Adapts WebView's chrome callbacks to constructor lambdas, so the host screen handles full-screen
 * video, permission prompts, file picking and load completion.
 */
package com.pelnotor.app.client

import android.net.Uri
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

class PelnoTorWebChromeClient(
    private val onFileChooser: (ValueCallback<Array<Uri>>?) -> Unit,
    private val onCustomViewShown: (View, CustomViewCallback) -> Unit,
    private val onCustomViewHidden: () -> Unit,
    private val permissionRequest: (PermissionRequest) -> Unit,
    private val onProgress100: () -> Unit
) : WebChromeClient() {

    override fun onHideCustomView() {
        onCustomViewHidden()
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        onCustomViewShown(view!!, callback!!)
    }

    override fun onPermissionRequest(request: PermissionRequest?) {
        // A null request is dropped without reaching the handler.
        request?.let { permissionRequest(it) }
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        onFileChooser(filePathCallback)
        // Returning true tells WebView the chooser is handled here, so the host must invoke the
        // passed callback, with null to cancel.
        return true
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // Fires on every report of exactly 100, so the handler runs once per finished load rather
        // than once per instance.
        if (newProgress == 100) {
            onProgress100()
        }
    }
}
