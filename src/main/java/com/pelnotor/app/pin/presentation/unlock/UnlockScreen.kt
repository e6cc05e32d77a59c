/*
 * Draws a stateless PIN unlock screen from an UnlockState and reports every user action through
 * callbacks, so state changes are left to the caller. Digits and backspace reach onDigit and
 * onBackspace through PinPad, while the indicators reflect only how many digits are entered. The
 * reset dialog is shown only while isResetDialogVisible is true and answers with onResetConfirm or
 * onResetDismiss. Biometric unlock is launched once when the screen enters composition, and again
 * from a pad button whenever canUseBiometric is true.
 */
package com.pelnotor.app.pin.presentation.unlock

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.pelnotor.app.R
import com.pelnotor.app.pin.presentation.components.PinIndicators
import com.pelnotor.app.pin.presentation.components.PinPad

@Composable
fun UnlockScreen(
    state: UnlockState,
    onDigit: (Int) -> Unit,
    onBackspace: () -> Unit,
    onResetClick: () -> Unit,
    onResetConfirm: () -> Unit,
    onResetDismiss: () -> Unit,
    onLaunchBiometric: () -> Unit
) {
    val context = LocalContext.current

    // Offer biometric unlock right away when it is available
    LaunchedEffect(Unit) {
        if (state.canUseBiometric) {
            onLaunchBiometric()
        }
    }

    // Tapping outside the dialog or pressing back calls the same onResetDismiss as Cancel.
    if (state.isResetDialogVisible) {
        AlertDialog(
            onDismissRequest = onResetDismiss,
            confirmButton = { TextButton(onClick = onResetConfirm) { Text("Reset") } },
            dismissButton = { TextButton(onClick = onResetDismiss) { Text("Cancel") } },
            title = { Text("Reset PIN") },
            text = { Text("Do you want to reset your PIN?") }
        )
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(stringResource(R.string.enter_pin))
        Spacer(Modifier.height(24.dp))

        // Only the count is passed, so the entered digits themselves are never drawn.
        PinIndicators(length = state.enteredPin.length)

        Spacer(Modifier.height(16.dp))
        TextButton(onClick = onResetClick) {
            Text("Forgot PIN?")
        }

        Spacer(Modifier.height(16.dp))
        state.error?.let {
            // asString needs the context captured from LocalContext above to resolve the message.
            Text(it.asString(context), color = MaterialTheme.colorScheme.error)
        }

        Spacer(Modifier.height(32.dp))
        PinPad(
            onDigit = onDigit,
            onBackspace = onBackspace,
            bottomEnd = {
                if (state.canUseBiometric) {
                    BiometricIconButton(
                        modifier = Modifier.fillMaxSize(),
                        onClick = { onLaunchBiometric() }
                    )
                }
            }
        )
    }
}

@Composable
fun BiometricIconButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Icon(
        painter = painterResource(R.drawable.outline_fingerprint_24),
        contentDescription = null,
        modifier = modifier.clickable { onClick() },
        tint = Color.LightGray
    )
}

@Preview(showBackground = true)
@Composable
private fun UnlockScreen_Preview(
    @PreviewParameter(UnlockStatePreviewProvider::class) state: UnlockState
) {
    // Renders once per state from UnlockStatePreviewProvider with no-op callbacks, so taps change
    // nothing.
    UnlockScreen(
        state = state,
        onDigit = {},
        onBackspace = {},
        onResetClick = {},
        onResetConfirm = {},
        onResetDismiss = {},
        onLaunchBiometric = {}
    )
}
