/*
 * Renders one walking leg of an itinerary: an icon, a caption that joins the formatted distance
 * and duration, and a collapsible list of turn instructions. bindLeg fills the inflated layout and
 * wires both the caption and the expand icon to updateExpansion. updateExpansion flips the expand
 * state, tells listeners, and then shows or hides the instructions to match. The layout must be
 * inflated in init before bindLeg runs, because every lookup searches this view's own children.
 */
package com.cytadex.app.itinerary2.view.leg.walk

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import arrival.PlannedArrivalConfig
import com.cytadex.app.itinerary2.ExpandableViewState
import com.cytadex.app.itinerary2.view.TurnInstructionsView
import com.cytadex.commons.extension.ViewExtensions
import com.cytadex.itinerary.model.Itinerary
import com.cytadex.itinerary.model.leg.Leg
import com.cytadex.itinerary.model.leg.WalkLeg
import com.cytadex.util.DistanceUtils
import com.cytadex.util.time.DateFormats
import com.sanjuan.redtulum.R
import legview.ItineraryLegView

class ItineraryWalkLegView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ItineraryLegView<WalkLeg>(context, attrs, defStyleAttr, defStyleRes) {

    init {
        // Inflates the leg layout into this view itself, so the ids looked up later in bindLeg and
        // updateExpansion resolve among its children.
        View.inflate(context, R.layout.itinerary_walk_leg, this)
    }

    override fun bindLeg(itinerary: Itinerary, leg: WalkLeg, index: Int) {
        val instructions = leg.instructions

        ViewExtensions.findView<ImageView>(R.id.leg_icon, this).apply {
            setImageResource(R.drawable.ic_walk_24_on_surface_emphasis_high)
        }

        // distance
        val distance = leg.polyline?.length ?: 0.0f
        // A leg with no polyline counts as zero length. The length is converted using
        // metroContext, and toInt then truncates it toward zero before formatting, so a converted
        // value of 152.7 is shown as 152.
        val prettyDistance = DistanceUtils.formatDistance(context, metroContext, DistanceUtils.convertDistance(metroContext, distance).toInt())
        // The duration comes only from the leg's start and end times; the caption below joins it
        // to the distance with a " | " separator.
        val distanceAndTime = DateFormats.formatDuration(context, leg.startTime.time, leg.endTime.time)

        ViewExtensions.findView<TextView>(R.id.distance_and_time, this).apply {
            text = context.getString(R.string.tripplan_itinerary_journey_caption_walk, "$prettyDistance | $distanceAndTime")
            // The caption and the expand icon both call updateExpansion with the same index and
            // leg, so tapping either one toggles the same state.
            setOnClickListener { updateExpansion(index, leg) }
        }

        ViewExtensions.findView<ImageView>(R.id.expanded_icon, this).apply {
            setOnClickListener { updateExpansion(index, leg) }
        }

        ViewExtensions.findView<TurnInstructionsView>(R.id.turn_instructions, this).apply {
            setInstructions(instructions)
        }

        // The planned arrival info is not shown for walk legs
        val plannedArrivalGroup = ViewExtensions.findView<View>(R.id.planned_arrival_group, this)
        ViewExtensions.findView<TextView>(R.id.arrival_time, this)
        PlannedArrivalConfig.getInstance()
        plannedArrivalGroup.visibility = View.GONE
    }

    /**
     * Reads and toggles the expand state held by the icon, reports the new value together with
     * this leg and its index to listeners, and then sets the instructions' visibility. Listeners
     * are notified before the visibility changes.
     */
    fun updateExpansion(index: Int, leg: Leg) {
        val expandedIcon = ViewExtensions.findView<ImageView>(R.id.expanded_icon, this)
        val turnInstructions = ViewExtensions.findView<TurnInstructionsView>(R.id.turn_instructions, this)
        // The Boolean returned by toggle drives the visibility below: true shows the turn
        // instructions and false hides them.
        val expandState = ExpandableViewState.toggle(expandedIcon)
        notifyListeners { it.onExpansionChanged(index, leg, expandState) }
        turnInstructions.setVisibility(if (expandState) View.VISIBLE else View.GONE)
    }

    companion object {
        const val FLAGS_NONE: Int = 0
    }
}
