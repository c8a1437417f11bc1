/*
 * Wraps a flow of authentication states and passes on only Authorized values, dropping every other
 * state.
 */
package com.cytadex.zalririx

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AuthorizedFlow(private val upstream: Flow<AuthState>) : Flow<AuthState> {
    override suspend fun collect(collector: FlowCollector<AuthState>) {
        // Each collector starts its own upstream collection.
        upstream.collect { authState ->
            if (authState is AuthState.Authorized) {
                collector.emit(authState)
            }
        }
    }
}
