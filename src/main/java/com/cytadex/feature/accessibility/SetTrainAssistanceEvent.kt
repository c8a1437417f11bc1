/*
 * Accessibility marker carrying one on/off flag; its toString drops the Event suffix.
 */
package com.cytadex.feature.accessibility

data class SetTrainAssistanceEvent(val isOn: Boolean) : AccessibilityMarker {
    override fun toString(): String = "SetTrainAssistance(isOn=$isOn)"
}
