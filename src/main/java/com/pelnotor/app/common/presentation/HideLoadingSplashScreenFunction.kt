/*
 * Wraps the client's splash-screen hiding as a no-argument function value.
 */
package com.pelnotor.app.common.presentation

internal class HideLoadingSplashScreenFunction(private val client: Client) : () -> Unit {
    override fun invoke() {
        client.hideLoadingSplashScreen()
    }
}
