/*
 * Builds one TextView for each instruction, in the order of the list it is given, inside this
 * vertical layout.
 */
package com.cytadex.app.itinerary2.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.cytadex.itinerary.model.TurnInstruction
import com.cytadex.util.DistanceUtils

/** The turn instructions of a leg, one line each: the instruction and its distance. */
class TurnInstructionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun setInstructions(instructions: List<TurnInstruction>) {
        // Clearing first means a repeat call replaces the rows rather than appending to them, and
        // an empty list leaves the view empty.
        removeAllViews()
        for (instruction in instructions) {
            addView(TextView(context).apply {
                // The distance is formatted by DistanceUtils with a null second argument.
                text = "${instruction.text} (${DistanceUtils.formatDistance(context, null, instruction.distance)})"
            })
        }
    }
}
