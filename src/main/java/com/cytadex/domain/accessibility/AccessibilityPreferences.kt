package com.cytadex.domain.accessibility

/** The user's accessibility choices for a metro: accessible routes (null when not offered), and whether any is set. */
data class AccessibilityPreferences(
    val isAccessibleRoute: Boolean?,
    val hasPreferences: Boolean,
)
