/*
 * Builds JavaScript snippets for the native side to run in the page, mostly dispatching window
 * events or calling handlers the page defines.
 */
package com.pelnotor.app.client

object ConstantsJs {

    val JS_OPEN = "window.dispatchEvent(new Event('expand'))"
    val JS_CLOSE = "window.dispatchEvent(new Event('collapse'))"
    /**
     * Rewrites the address bar to the current path plus a query via pushState, without reloading
     * the page.
     */
    val JS_PUSH =
        "let newurl = window.location.origin + window.location.pathname + '?myNewUrlQuery=1';\n" +
                "            history.pushState({path:newurl},'', newurl)"

    fun generatePushScript(jid: String) =
        "history.pushState({path:window.location.origin + window.location.pathname + '?jid=$jid'},'',window.location.origin + window.location.pathname + '?jid=$jid')"

    /**
     * Path and name are escaped because they sit inside single-quoted literals; a quote in a file
     * name would otherwise end the string early.
     */
    fun makeShareFileScript(path: String, fileName: String): String =
        "window.dispatchEvent(new CustomEvent('shareFile', { detail: { path: '${escapeJs(path)}', name: '${escapeJs(fileName)}' } } ))"

    // Escapes a value for use inside a single-quoted JS string literal
    private fun escapeJs(value: String): String =
        value.replace("\\", "\\\\").replace("'", "\\'")

    /**
     * The Boolean becomes a bare true or false; the typeof check logs instead of throwing when the
     * page has no handler.
     */
    fun makeKeyboardStateScript(open: Boolean): String =
        """
            if (typeof window.onKeyboardStateChanged === 'function') {
                window.onKeyboardStateChanged($open);
            } else {
                console.log('onKeyboardStateChanged function not found, keyboard state: $open');
            }
        """.trimIndent()

    val JS_CONNECTION_AVAILABLE = "window.dispatchEvent(new Event('app-online'))"
    fun makeBiometricAuthResultScript(success: Boolean): String =
        "window.onBiometricAuthResult($success)"

}
