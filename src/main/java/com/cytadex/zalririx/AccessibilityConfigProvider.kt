package com.cytadex.zalririx

import com.cytadex.data.accessibility.config.AccessibilityConfig
import kotlinx.coroutines.flow.Flow

/** Provides the accessibility configuration. */
interface AccessibilityConfigProvider {
    /** Emits whether the authenticator's token is available. */
    fun getAccessibilityConfig(): Flow<Boolean>
    /** Fetches the accessibility configuration. */
    suspend fun fetchAccessibilityConfig(): AccessibilityConfig?
}
