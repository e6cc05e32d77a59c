/*
 * Each emitted view state is passed directly to the client's renderUi.
 */
package com.pelnotor.app.common.presentation

import kotlinx.coroutines.flow.FlowCollector

internal class ViewStateCollector(private val client: Client) : FlowCollector<MainViewState> {
    override suspend fun emit(state: MainViewState) {
        client.renderUi(state)
    }
}
