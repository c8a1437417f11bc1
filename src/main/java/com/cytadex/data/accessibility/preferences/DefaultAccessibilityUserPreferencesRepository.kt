/*
 * Passes reads straight to the local source and starts each write as a coroutine in scope, so
 * update returns before the write is done.
 */
package com.cytadex.data.accessibility.preferences

import com.cytadex.data.accessibility.AccessibilityBridge
import com.cytadex.data.accessibility.preferences.local.DefaultAccessibilityUserPreferencesLocalDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Reads and writes the user's accessibility choices; writes run in the data scope, so they outlive
 * the screen.
 */
class DefaultAccessibilityUserPreferencesRepository(
    private val scope: CoroutineScope,
    private val localDataSource: DefaultAccessibilityUserPreferencesLocalDataSource,
    @Suppress("UNUSED_PARAMETER") accessibilityBridge: AccessibilityBridge,
) : AccessibilityUserPreferencesRepository {

    override fun preferences(): Flow<AccessibilityUserPreferences> = localDataSource.preferences

    override fun update(transform: (AccessibilityUserPreferences) -> AccessibilityUserPreferences) {
        // The write is not awaited, so a caller reading preferences right after sees the change
        // only once the store emits it. A failure here goes to scope's exception handling, not to
        // the caller.
        scope.launch { localDataSource.update(transform) }
    }
}
