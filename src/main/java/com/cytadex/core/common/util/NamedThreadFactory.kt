package com.cytadex.core.common.util

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Makes threads named after [name] and numbered in the order they are made ("location-1",
 * "location-2", ...), so a pool's threads can be told apart in logs and dumps.
 */
class NamedThreadFactory(private val name: String) : ThreadFactory {

    private val count = AtomicInteger()

    override fun newThread(runnable: Runnable): Thread = Thread(runnable, "$name-${count.incrementAndGet()}")
}
