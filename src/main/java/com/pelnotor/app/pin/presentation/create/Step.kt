/*
 * The two phases of PIN creation, in the order they run.
 */
package com.pelnotor.app.pin.presentation.create

enum class Step{
    Create,
    Confirm
}
