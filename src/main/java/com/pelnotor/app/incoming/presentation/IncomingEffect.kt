/*
 * LaunchJitsi carries a token and room as a one-time effect.
 */
package com.pelnotor.app.incoming.presentation

sealed class IncomingEffect {
    data class LaunchJitsi(val token: String, val room: String): IncomingEffect()
}
