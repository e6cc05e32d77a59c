/*
 * Adapts the client's biometric launch to a plain () -> Unit callback.
 */
package com.pelnotor.app.common.presentation

private class LaunchBiometricAuthFunction(private val client: Client) : () -> Unit {
    override fun invoke() {
        client.launchBiometricAuth()
    }
}
