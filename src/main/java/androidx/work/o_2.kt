/*
 * Wraps a blocking block or a coroutine block in a ListenableFuture through
 * CallbackToFutureAdapter, handing the work to the m_2 or l_2 resolver.
 */
@file:JvmName("o_2")

package androidx.work

import androidx.concurrent.futures.CallbackToFutureAdapter

import com.google.common.util.concurrent.ListenableFuture

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart

import kotlin.coroutines.CoroutineContext

import x5.a_2

public fun a_2.a(debugTag: String, block: () -> Any?): ListenableFuture<Any?> =
    CallbackToFutureAdapter.getFuture(m_2(this, debugTag, block, 0))

/**
 * Starts with CoroutineStart.DEFAULT; l_2 receives the context, start mode and block.
 */
public fun b(context: CoroutineContext, block: suspend CoroutineScope.() -> Any?): ListenableFuture<Any?> {
    val start = CoroutineStart.DEFAULT
    return CallbackToFutureAdapter.getFuture(l_2(context, start, block))
}
