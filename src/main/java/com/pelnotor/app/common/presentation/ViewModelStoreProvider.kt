/*
 * Each invocation returns the activity's view-model store, read at call time, not at construction.
 */
package com.pelnotor.app.common.presentation

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
