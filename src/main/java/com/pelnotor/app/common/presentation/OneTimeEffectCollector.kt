/*
 * Bridges flow emissions to the client: each emitted effect goes straight to handleEffects.
 */
package com.pelnotor.app.common.presentation

import kotlinx.coroutines.flow.FlowCollector

internal class OneTimeEffectCollector(private val client: Client) : FlowCollector<OneTimeEffect> {
    override suspend fun emit(value: OneTimeEffect) {
        client.handleEffects(value)
    }
}
