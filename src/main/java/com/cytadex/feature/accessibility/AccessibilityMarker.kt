package com.cytadex.feature.accessibility

/**
 * A common marker type.
 */
sealed interface AccessibilityMarker
