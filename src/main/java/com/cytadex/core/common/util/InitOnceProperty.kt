package com.cytadex.core.common.util

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Read-only property delegate that fails when the held value is not initialized
 * and passes every value read to [onAccess].
 */
class InitOnceProperty<V>(initialValue: () -> V, private val onAccess: (V) -> Unit) : ReadOnlyProperty<Any?, V> {

    private val valueHolder = ValueHolder(initialValue)

    override fun getValue(thisRef: Any?, property: KProperty<*>): V {
        // If init returns null, every later read on that thread throws, because ThreadLocal stores
        // the null and does not call init again.
        val result = checkNotNull(valueHolder.get()) { "Property ${property.name} should be initialized before get." }
        onAccess(result)
        return result
    }

    /**
     * Each thread runs init on its first read and keeps its own value afterwards.
     */
    private class ValueHolder<V>(private val init: () -> V) : ThreadLocal<V>() {
        override fun initialValue(): V = init()
    }
}
