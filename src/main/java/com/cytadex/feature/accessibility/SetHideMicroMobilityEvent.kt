/*
 * Accessibility marker carrying one on/off flag; toString drops the Event suffix.
 */
package com.cytadex.feature.accessibility

data class SetHideMicroMobilityEvent(val isOn: Boolean) : AccessibilityMarker {
    override fun toString(): String = "SetHideMicroMobility(isOn=$isOn)"
}
