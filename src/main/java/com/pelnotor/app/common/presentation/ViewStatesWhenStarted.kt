/*
 * Renders view states only while the owner is at least STARTED: collection restarts on each start
 * and is cancelled when the owner drops below STARTED, so nothing renders while stopped.
 */
package com.pelnotor.app.common.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

private class ViewStatesWhenStarted(
    private val owner: LifecycleOwner,
    private val flow: Flow<MainViewState>,
    private val client: Client
) {
    suspend fun run() {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            ViewStateCollectingBlock(flow, client).run()
        }
    }
}
