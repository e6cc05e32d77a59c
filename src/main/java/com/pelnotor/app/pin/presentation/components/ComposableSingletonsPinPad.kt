/*
 * Holds two fixed text lambdas for PinPad keys, each built once as a private field and handed out
 * by its getter.
 */
package com.pelnotor.app.pin.presentation.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Shared button contents for PinPad: the zero digit and the backspace key.
 */
internal object ComposableSingletonsPinPad {
    private val backspaceLabel: @Composable RowScope.() -> Unit = {
        Text("\u232b")
    }
    /**
     * Returns the stored lambda itself, so every call yields the same instance.
     */
    internal fun getBackspaceLabel(): @Composable (RowScope.() -> Unit) = backspaceLabel

    private val zeroDigitLabel: @Composable RowScope.() -> Unit = {
        Text("0")
    }
    internal fun getZeroDigitLabel(): @Composable (RowScope.() -> Unit) = zeroDigitLabel
}
