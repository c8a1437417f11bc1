/*
 * Accessibility marker with one on/off flag; toString leaves out the Event suffix.
 */
package com.cytadex.feature.accessibility

data class SetTripPlanAccessibleRouteEvent(val isOn: Boolean) : AccessibilityMarker {
    override fun toString(): String = "SetTripPlanAccessibleRoute(isOn=$isOn)"
}
