/*
 * Keeps the active journey warnings under a lock and pushes a copy of the whole set to one
 * listener whenever an add or remove actually changes it.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.services.tracking.JourneyTracking

/**
 * Holds the warnings now in force; the listener hears the whole set after each change.
 */
class WarningManager {
    private val warnings = LinkedHashSet<JourneyTracking.Warning>()
    private var listener: ((Set<JourneyTracking.Warning>) -> Unit)? = null

    fun setWarningsListener(listener: ((Set<JourneyTracking.Warning>) -> Unit)?) {
        this.listener = listener
    }

    fun currentWarnings(): Set<JourneyTracking.Warning> = synchronized(warnings) { warnings.toSet() }

    fun addWarnings(added: Collection<JourneyTracking.Warning>) =
        update { warnings.addAll(added) }

    fun removeWarnings(removed: Collection<JourneyTracking.Warning>) =
        update { warnings.removeAll(removed.toSet()) }

    private fun update(change: () -> Boolean) {
        // The copy is taken under the lock, but the listener runs outside it. If nothing changes,
        // e.g. adding a warning already held, the listener is not called.
        val current = synchronized(warnings) { if (change()) warnings.toSet() else null }
        current?.let { listener?.invoke(it) }
    }
}
