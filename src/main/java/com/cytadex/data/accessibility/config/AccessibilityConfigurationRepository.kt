package com.cytadex.data.accessibility.config

import kotlinx.coroutines.flow.Flow

/** The accessibility choices each metro offers. */
interface AccessibilityConfigurationRepository {
    /** The metro's choices, then each change to its configuration. */
    fun configFor(metroId: String): Flow<AccessibilityConfiguration>
}
