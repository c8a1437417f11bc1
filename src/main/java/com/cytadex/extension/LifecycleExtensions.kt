package com.cytadex.extension

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/** True while the owner's lifecycle is at [state] or beyond. */
fun LifecycleOwner.isAtLeast(state: Lifecycle.State): Boolean = lifecycle.currentState.isAtLeast(state)

/**
 * Collects the flow with [collector] while the owner is at [state] or beyond: collection stops when
 * the owner falls below it and starts again when it returns.
 */
fun <T> Flow<T>.collectWithLifecycle(
    owner: LifecycleOwner,
    state: Lifecycle.State = Lifecycle.State.STARTED,
    collector: FlowCollector<T>,
): Job = owner.lifecycleScope.launch { owner.repeatOnLifecycle(state) { collect(collector) } }

/** Collects the flow with [collector] while the owner is started. */
fun <T> Flow<T>.collectWithLifecycle(owner: LifecycleOwner, collector: FlowCollector<T>): Job =
    collectWithLifecycle(owner, Lifecycle.State.STARTED, collector)

/** Collects [flow] with [collector] while [owner] is started. */
fun <T> flowCollectWithLifecycle(flow: Flow<T>, owner: LifecycleOwner, collector: FlowCollector<T>): Job =
    flow.collectWithLifecycle(owner, collector)
