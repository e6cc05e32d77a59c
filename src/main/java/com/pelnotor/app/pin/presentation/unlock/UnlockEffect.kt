/*
 * Closed set of three unlock outcomes: success, completed reset, and logout.
 */
package com.pelnotor.app.pin.presentation.unlock

sealed interface UnlockEffect {

    data object UnlockSuccess : UnlockEffect

    data object ResetCompleted : UnlockEffect

    data object Logout : UnlockEffect
}
