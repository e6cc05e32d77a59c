/*
 * Draws the PIN creation screen purely from a CreatePinState snapshot and sends key presses back
 * through the two callbacks, so it holds no state of its own. The heading follows the current
 * step. The indicators show how many digits are typed. An error line appears only while
 * state.error is non-null.
 */
package com.pelnotor.app.pin.presentation.create

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pelnotor.app.R
import com.pelnotor.app.pin.presentation.components.PinIndicators
import com.pelnotor.app.pin.presentation.components.PinPad

@Composable
fun CreatePinScreen(
    state: CreatePinState,
    onDigit: (Int) -> Unit,
    onBackspace: () -> Unit
){
    // asString needs a Context to turn the error into text, so the Context is read once here in
    // composable scope.
    val context = LocalContext.current

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        Text(
            text = when(state.step){
                Step.Create -> stringResource(R.string.create_pin)
                Step.Confirm -> stringResource(R.string.confirm_pin)
            }
        )
        Spacer(Modifier.height(32.dp))

        // Only the length is passed, so the indicators never receive the digits themselves.
        PinIndicators(length = state.enteredPin.length)

        Spacer(Modifier.height(32.dp))

        state.error?.let {
            Text(text = it.asString(context), color = Color.Red)
        }

        Spacer(Modifier.height(32.dp))

        PinPad(onDigit, onBackspace)
    }
}
