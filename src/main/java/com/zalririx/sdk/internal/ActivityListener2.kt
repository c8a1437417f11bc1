package com.zalririx.sdk.internal

/**
 * A monitor of one sensor type: a visitor (the monitor hub) is let in through addListener, and the
 * listeners of type T that it hands on are added with onEvent and removed with remove. Each
 * implementation reports its SensorType through type.
 */
internal interface ActivityListener2<T> {

    fun addListener(listener: ActivityEventListener)

    fun onEvent(event: T)

    fun stop()

    fun remove(event: T)

    val type: SensorType
}
