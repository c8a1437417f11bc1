package com.cytadex.zalririx

import com.cytadex.data.accessibility.config.AccessibilityConfig

/** Provides the accessibility configuration. */
interface AccessibilityConfigProvider {
    /** Returns the accessibility configuration. */
    fun getAccessibilityConfig(): AccessibilityConfig
    /** Fetches the accessibility configuration. */
    suspend fun fetchAccessibilityConfig(): AccessibilityConfig?
}
