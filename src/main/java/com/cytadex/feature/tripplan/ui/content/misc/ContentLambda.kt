/*
 * Dispatches one two-argument function object, by its ret code, either to composable rendering or
 * to a dimension filter check.
 */
package com.cytadex.feature.tripplan.ui.content.misc

import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.Composer
import com.cytadex.feature.tripplan.model.BicycleJourneyModel
import app.tripplan.ui2.BicycleJourneyMetadata

/**
 * Shared lambda: kinds 0 and 2 re-invoke a composable with its captured argument,
 * kind 1 tests a "key_value" dimension against the captured map of value sets.
 */
class ContentLambda(ignored: Int, @JvmField val ret: Int, @JvmField val capture: Any?) :
    Function2<Any?, Any?, Any> {

    /**
     * Builds the filter form: ret 1 with the exclusion map as its capture. The first argument is
     * ignored.
     */
    constructor(exclusions: Map<*, *>) : this(0, 1, exclusions)

    /**
     * p2 is unused in every branch. Any ret other than 0 or 1 renders the journey metadata.
     */
    override fun invoke(p1: Any?, p2: Any?): Any = when (ret) {
        0 -> SimpleText(capture as String, p1 as Composer, updateChangedFlags(1))
        1 -> {
            val exclusions = capture as Map<String, Set<String>>
            val dimension = p1 as String
            var include = false
            // Splits at the first underscore only. "size_small" gives key "size" and value
            // "small", and "a_b_c" gives key "a" and value "b_c".
            var separatorIndex = dimension.indexOf('_')
            if (separatorIndex != -1) {
                val key = dimension.substring(0, separatorIndex)
                val value = dimension.substring(separatorIndex + 1, dimension.length)
                val partition = exclusions[key]
                // Included only when the key has a set and that set lacks the value, so an unknown
                // key excludes the dimension. A dimension without an underscore is always
                // included.
                if (partition != null && !partition.contains(value)) {
                    include = true
                }
            } else {
                include = true
            }
            include
        }
        else -> BicycleJourneyMetadata(
            capture as BicycleJourneyModel,
            p1 as Composer,
            updateChangedFlags(1),
        )
    }
}
