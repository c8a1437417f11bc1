/*
 * Exposes the DataStore's data flow and applies each transform through updateData.
 */
package com.cytadex.data.accessibility.preferences.local

import androidx.datastore.core.DataStore
import com.cytadex.data.accessibility.preferences.AccessibilityUserPreferences
import kotlinx.coroutines.flow.Flow

/** Keeps the user's accessibility choices in their DataStore. */
class DefaultAccessibilityUserPreferencesLocalDataSource(private val store: DataStore<AccessibilityUserPreferences>) {

    val preferences: Flow<AccessibilityUserPreferences> get() = store.data

    suspend fun update(transform: (AccessibilityUserPreferences) -> AccessibilityUserPreferences) {
        // updateData runs transform on the latest stored value and writes the result, one update
        // at a time, so concurrent updates don't overwrite each other.
        store.updateData { transform(it) }
    }
}
