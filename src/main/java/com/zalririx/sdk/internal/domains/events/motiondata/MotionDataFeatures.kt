/*
 * Turns a list of named metrics into a serializable feature map stamped with a fixed version code.
 */
package com.zalririx.sdk.internal.domains.events.motiondata

import com.zalririx.sdk.internal.LinacMetric
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("features")
internal class MotionDataFeatures(
    val version: String,
    val computedFeatures: Map<String, Float>
) {
    companion object {
        const val VERSION_CODE = "0.0.4"

        fun fromDataFeatureList(dataFeatureList: List<LinacMetric>): MotionDataFeatures {
            // If two metrics share a name, they collapse into one entry that holds the last value.
            return dataFeatureList.associate { it.name to it.value }
                .let { MotionDataFeatures(VERSION_CODE, it) }
        }
    }
}
