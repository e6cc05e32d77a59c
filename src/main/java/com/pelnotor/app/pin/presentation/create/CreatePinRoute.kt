/*
 * Connects CreatePinViewModel to CreatePinScreen. State is collected with the lifecycle and passed
 * down, key presses go straight to the view model, and a PinCreatedSuccess effect calls onUnlock.
 */
package com.pelnotor.app.pin.presentation.create

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun CreatePinRoute(
    viewModel: CreatePinViewModel = hiltViewModel(),
    onUnlock: () -> Unit,
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on Unit, so effects are collected once while the route stays in composition, not
    // restarted on recomposition.
    LaunchedEffect(Unit) {
        viewModel.effects.collect { effect ->
            when (effect) {
                CreatePinEffects.PinCreatedSuccess -> onUnlock()
            }
        }
    }
    Surface {
        CreatePinScreen(
            state = state,
            onDigit = viewModel::onDigit,
            onBackspace = viewModel::onBackspace,
        )
    }
}
