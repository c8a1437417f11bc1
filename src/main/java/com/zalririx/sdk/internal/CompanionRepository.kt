/*
 * Holds the current set of companions in a MutableStateFlow and exposes it read-only to observers.
 * Writes either replace the whole set or edit it by id through atomic update, so each id-based
 * change builds a new set and never mutates the one observers already hold.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.companion.Companion
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class CompanionRepository {
    private val companionsState = MutableStateFlow<Set<Companion>>(emptySet())
    private val companionsFlow: StateFlow<Set<Companion>> = companionsState

    fun getCompanions(): StateFlow<Set<Companion>> {
        return companionsFlow
    }

    fun findCompanion(companionId: String): Companion? {
        return companionsState.value.find { it.id == companionId }
    }

    suspend fun setCompanions(companions: Set<Companion>) {
        // A StateFlow skips values equal to its current one, so emitting a set with unchanged
        // content notifies no collector.
        companionsState.emit(companions.toSet())
    }

    fun removeCompanion(companionId: String) {
        companionsState.update { currentSet ->
            currentSet.filterNot { it.id == companionId }.toSet()
        }
    }

    /**
     * Works as an upsert: every entry with the same id is dropped and then the new companion is
     * added, so adding an unknown id simply grows the set.
     */
    fun replaceCompanion(companion: Companion) {
        companionsState.update { currentSet ->
            val newSet = currentSet.filterNot { it.id == companion.id }.toMutableSet()
            newSet.add(companion)
            newSet
        }
    }
}
