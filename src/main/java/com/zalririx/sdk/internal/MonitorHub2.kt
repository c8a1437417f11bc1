/*
 * Keeps one ActivityListener2 per SensorType and forwards listener changes to it as MonitorHub
 * events. The event's Boolean is true for register and false for unregister. Bulk calls send one
 * shared event to every monitor, while single calls reach only the monitor of the given type and
 * do nothing when that type has none.
 */
package com.zalririx.sdk.internal

internal class MonitorHub2 : EventStore {
    private val monitors = HashMap<SensorType, ActivityListener2<*>>()

    fun registerMonitor(monitor: ActivityListener2<*>): EventStore {
        // Registering a second monitor of the same type replaces the first.
        monitors[monitor.type] = monitor
        return this
    }

    override fun unregisterAll(vararg listeners: MonitorModule) {
        dispatchListeners(false, *listeners)
    }

    override fun registerAll(vararg listeners: MonitorModule) {
        dispatchListeners(true, *listeners)
    }

    override fun unregister(monitorType: SensorType, listener: MonitorModule) {
        // Unregistering also goes through addListener, with the false flag in the event.
        monitors[monitorType]?.addListener(MonitorHub(false, listener))
    }

    override fun register(monitorType: SensorType, listener: MonitorModule) {
        monitors[monitorType]?.addListener(MonitorHub(true, listener))
    }

    override fun clear() {
        // Monitors are stopped but stay in the map, so later register calls still reach them.
        monitors.forEach { _, listener -> listener.stop() }
    }

    override fun <T : Any> get(monitorType: SensorType, monitorOfClass: Class<T>): T? {
        val listener = monitors[monitorType]
        // This returns null, rather than throwing, both when no monitor has the type and when its
        // class doesn't match.
        return if (monitorOfClass.isInstance(listener)) {
            monitorOfClass.cast(listener)
        } else {
            null
        }
    }

    private fun dispatchListeners(update: Boolean, vararg listeners: MonitorModule) = MonitorHub(
        update,
        *listeners
    ).let { event -> monitors.forEach { it.value.addListener(event) } }
}
