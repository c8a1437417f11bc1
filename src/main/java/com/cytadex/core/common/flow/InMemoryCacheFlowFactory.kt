/*
 * Wraps any flow in an InMemoryCacheFlow that starts empty, tagging it with a process-wide
 * sequence number so logs tell instances apart; for example, tag "user" gives "user[0]", then
 * "user[1]".
 */
package com.cytadex.core.common.flow

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted

private val subscriptionCounter = AtomicInteger(0)

fun <T> Flow<T>.create(
    tag: String,
    scope: CoroutineScope,
    started: SharingStarted,
): InMemoryCacheFlow<T> {
    val id = subscriptionCounter.getAndIncrement()
    return InMemoryCacheFlow(
        tag = "$tag[$id]",
        upstream = this,
        scope = scope,
        initialValue = NoValue(),
        started = started,
    )
}
