package com.cytadex.data.accessibility.config

/**
 * The accessibility choices a metro offers; a null link or payment context means that choice is
 * not offered.
 */
data class AccessibilityConfiguration(
    val isTripPlanAccessibleRouteAvailable: Boolean,
    val trainAssistanceUrl: String?,
    val isHideMicroMobilityAvailable: Boolean,
    val notifyDriverPaymentContext: String?,
)
