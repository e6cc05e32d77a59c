/*
 * Same as ViewModelStoreProvider: yields the activity's view-model store whenever invoked, not
 * when constructed.
 */
package com.pelnotor.app.common.presentation

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider2(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
