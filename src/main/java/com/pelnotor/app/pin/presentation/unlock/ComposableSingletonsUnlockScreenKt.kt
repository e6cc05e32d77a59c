/*
 * Holds shared composable lambdas showing localized text for reset and cancel buttons and a
 * reset-PIN dialog's title and warning; each resolves its string when composed, following the
 * current locale.
 */
package com.pelnotor.app.pin.presentation.unlock

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pelnotor.app.R

/** Stores non-capturing @Composable lambdas backing top-level declarations in UnlockScreen.kt. */
internal object ComposableSingletonsUnlockScreenKt {
    /**
     * The RowScope receiver matches the Material3 button content slot, so these lambdas can be
     * passed as button content.
     */
    val resetButtonContent: @Composable (RowScope.() -> Unit) = { Text(stringResource(R.string.reset)) }

    val cancelButtonContent: @Composable (RowScope.() -> Unit) = { Text(stringResource(R.string.cancel)) }

    val resetPinDialogTitle: @Composable () -> Unit = {
        Text(stringResource(R.string.reset_pin))
    }

    val resetPinDialogText: @Composable () -> Unit = {
        Text(
            stringResource(R.string.all_local_data_will_be_removed_and_you_may_need_to_sign_in_again),
        )
    }

    val resetPinButtonContent: @Composable (RowScope.() -> Unit) = { Text(stringResource(R.string.reset_pin)) }
}
