/*
 * Ties effect handling to the lifecycle: a fresh collection starts each time the owner reaches
 * STARTED and is cancelled when it drops below STARTED. run suspends until the lifecycle is
 * destroyed.
 */
package com.pelnotor.app.common.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

private class OneTimeEffectsWhenStarted(
    private val owner: LifecycleOwner,
    private val flow: Flow<OneTimeEffect>,
    private val client: Client
) {
    suspend fun run() {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            OneTimeEffectCollectingBlock(flow, client).run()
        }
    }
}
