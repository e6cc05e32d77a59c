/*
 * Same as ViewModelFactoryProvider: each invocation reads the activity's default view-model
 * provider factory at call time.
 */
package com.pelnotor.app.common.presentation

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider2(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
