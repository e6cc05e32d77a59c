/*
 * Lays out a numeric keypad as a column of four rows of fixed-size text buttons that report
 * presses through callbacks. The pad keeps no state of its own, so the caller decides what the
 * digits build up.
 */
package com.pelnotor.app.pin.presentation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Digits 1 to 9 in three rows, then backspace, 0 and the bottomEnd cell.
 */
@Composable
fun PinPad(
    onDigit: (Int) -> Unit,
    onBackspace: () -> Unit,
    bottomEnd: @Composable () -> Unit = {},
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        for (row in 0 until 3) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                for (column in 1..3) {
                    // Example: row 1, column 2 gives 1 * 3 + 2 = 5, so rows 0 to 2 cover 1 to 9.
                    val digit = row * 3 + column
                    PadKey(onClick = { onDigit(digit) }) { Text("$digit") }
                }
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            PadKey(onClick = onBackspace, content = ComposableSingletonsPinPad.getBackspaceLabel())
            PadKey(onClick = { onDigit(0) }, content = ComposableSingletonsPinPad.getZeroDigitLabel())
            // The caller's bottomEnd content gets a box of key size, so the last row lines up with
            // the rows above even when that content is empty.
            Box(Modifier.size(KEY_SIZE), contentAlignment = Alignment.Center) { bottomEnd() }
        }
    }
}

@Composable
private fun PadKey(onClick: () -> Unit, content: @Composable RowScope.() -> Unit) {
    // KEY_SIZE fixes every key to the same square, which keeps the columns aligned across rows.
    TextButton(onClick = onClick, modifier = Modifier.size(KEY_SIZE), content = content)
}

private val KEY_SIZE = 72.dp
