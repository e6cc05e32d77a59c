/*
 * Collects view states, rendering each through the client, and suspends until the flow ends or is
 * cancelled.
 */
package com.pelnotor.app.common.presentation

import kotlinx.coroutines.flow.Flow

internal class ViewStateCollectingBlock(
    private val flow: Flow<MainViewState>,
    private val client: Client
) {
    suspend fun run() {
        flow.collect(ViewStateCollector(client))
    }
}
