/*
 * Wires the unlock screen to its view model by rendering the collected state and turning one-shot
 * effects into the caller's navigation callbacks. Digit, backspace and reset events go straight to
 * view model methods, while the biometric prompt is left to the caller.
 */
package com.pelnotor.app.pin.presentation.unlock

import android.widget.Toast
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun UnlockRoute(
    viewModel: UnlockViewModel = hiltViewModel(),
    onLaunchBiometric: () -> Unit,
    onUnlocked: () -> Unit,
    onLogout: () -> Unit,
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Keyed on Unit, so effect collection starts once when this enters composition and is not
    // restarted on recomposition.
    LaunchedEffect(Unit) {
        viewModel.effects.collect { effect ->
            when (effect) {
                UnlockEffect.UnlockSuccess -> onUnlocked()
                UnlockEffect.Logout -> onLogout()
                // A completed reset shows a short toast, then takes the same exit as logout.
                UnlockEffect.ResetCompleted -> {
                    Toast.makeText(context, "PIN reset", Toast.LENGTH_SHORT).show()
                    onLogout()
                }
            }
        }
    }
    Surface {
        UnlockScreen(
            state = state,
            onDigit = viewModel::onDigit,
            onBackspace = viewModel::onBackspace,
            onResetClick = viewModel::onResetClick,
            onResetConfirm = viewModel::onResetConfirm,
            onResetDismiss = viewModel::onResetDismiss,
            onLaunchBiometric = onLaunchBiometric,
        )
    }
}
