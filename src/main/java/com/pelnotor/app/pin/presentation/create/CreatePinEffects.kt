/*
 * One-shot events the create-PIN screen reacts to; PinCreatedSuccess is the only one.
 */
package com.pelnotor.app.pin.presentation.create

sealed interface CreatePinEffects {
    data object PinCreatedSuccess : CreatePinEffects
}
