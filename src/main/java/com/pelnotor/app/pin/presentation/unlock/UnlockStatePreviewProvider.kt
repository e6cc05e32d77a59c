package com.pelnotor.app.pin.presentation.unlock

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.pelnotor.app.pin.presentation.UiText

/**
 * Preview provider that supplies [UnlockState] instances for all major screen states.
 */
class UnlockStatePreviewProvider : PreviewParameterProvider<UnlockState> {

    /**
     * Each entry becomes its own preview, and the numbered comments give its position in the
     * sequence. Entries 4 and 6 both have zero attempts left and differ only by the reset dialog.
     * Errors here are literal strings, while the view model sets a string resource.
     */
    override val values: Sequence<UnlockState> = sequenceOf(
        // 0 – Empty PIN, full attempts, no error
        UnlockState(
            enteredPin = "",
            attemptsLeft = 5
        ),

        // 1 – Partial PIN entry, full attempts
        UnlockState(
            enteredPin = "12",
            attemptsLeft = 5
        ),

        // 2 – Full PIN with one error, 3 attempts remaining
        UnlockState(
            enteredPin = "1234",
            attemptsLeft = 3,
            error = UiText.DynamicString("Incorrect PIN")
        ),

        // 3 – Full PIN with last-attempt warning (1 attempt remaining)
        UnlockState(
            enteredPin = "9999",
            attemptsLeft = 1,
            error = UiText.DynamicString("Last attempt remaining")
        ),

        // 4 – Reset PIN confirmation dialog visible
        UnlockState(
            enteredPin = "",
            attemptsLeft = 0,
            isResetDialogVisible = true,
            error = UiText.DynamicString("Too many attempts")
        ),

        // 5 – Biometric option available, empty PIN
        UnlockState(
            enteredPin = "",
            attemptsLeft = 5,
            canUseBiometric = true
        ),

        // 6 – All attempts exhausted, error displayed, empty PIN
        UnlockState(
            enteredPin = "",
            attemptsLeft = 0,
            error = UiText.DynamicString("Locked. Try again later")
        )
    )
}
