/*
 * Immutable snapshot of the PIN flow; firstPin holds the first entry during confirmation.
 */
package com.pelnotor.app.pin.presentation.create

import com.pelnotor.app.pin.presentation.UiText

data class CreatePinState(
    val step: Step = Step.Create,
    val enteredPin: String = "",
    val firstPin: String? = null,
    val error: UiText? = null
)
