/*
 * Holds three optional user choices and serializes them as three nullable strings in a fixed
 * order. Each Boolean is written as its text and parsed back strictly.
 */
package com.cytadex.data.accessibility.preferences

import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

/**
 * The accessibility choices that the user stored; null where the user never chose.
 */
data class AccessibilityUserPreferences(
    val isTripPlanAccessibleRouteOn: Boolean?,
    val isTrainAssistanceOn: Boolean?,
    val isHideMicroMobilityOn: Boolean?,
) {
    /** The stored form (version 0) that the preferences DataStore reads and writes. */
    companion object : ObjectSerializer<AccessibilityUserPreferences>(AccessibilityUserPreferences::class.java) {
        /**
         * Only version 0 can be read.
         */
        override fun isVersionSupported(version: Int) = version == 0

        /**
         * This order must match read: accessible routes, then train assistance, then hidden
         * micro-mobility.
         */
        override fun writeData(obj: AccessibilityUserPreferences, target: DataOutput) {
            target.writeNullableString(obj.isTripPlanAccessibleRouteOn?.toString())
            target.writeNullableString(obj.isTrainAssistanceOn?.toString())
            target.writeNullableString(obj.isHideMicroMobilityOn?.toString())
        }

        /**
         * toBooleanStrict accepts only "true" and "false" and throws on any other text. A stored
         * null stays null, and any other text fails the read.
         */
        override fun read(source: DataInput, version: Int) = AccessibilityUserPreferences(
            isTripPlanAccessibleRouteOn = source.readNullableString()?.toBooleanStrict(),
            isTrainAssistanceOn = source.readNullableString()?.toBooleanStrict(),
            isHideMicroMobilityOn = source.readNullableString()?.toBooleanStrict(),
        )
    }
}
