package com.zalririx.sdk.internal

/**
 * A monitor whose listeners are added and removed by name: the hub's calls of [ActivityListener2]
 * reach [addListener], [removeListener], [accept] and [clearListeners].
 */
internal interface ListenerMonitor<L> : ActivityListener2<L> {

    fun addListener(listener: L)

    fun removeListener(listener: L)

    fun accept(visitor: ActivityEventListener)

    fun clearListeners()

    override fun addListener(listener: ActivityEventListener) = accept(listener)

    override fun onEvent(event: L) = addListener(event)

    override fun remove(event: L) = removeListener(event)

    override fun stop() = clearListeners()
}
