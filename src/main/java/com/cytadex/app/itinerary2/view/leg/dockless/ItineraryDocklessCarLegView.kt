/*
 * Displays a dockless car leg by reusing the shared dockless layout with a car caption and car
 * icon. Binding itself is delegated to bindDocklessLeg with the leg's integration item, deep link,
 * operator info, instructions and index.
 */
package com.cytadex.app.itinerary2.view.leg.dockless

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.cytadex.itinerary.model.Itinerary
import com.cytadex.itinerary.model.leg.DocklessCarLeg
import com.cytadex.itinerary.model.leg.Leg
import com.sanjuan.redtulum.R

import un.DocklessLegView

/**
 * Native view for [DocklessCarLeg].
 */
class ItineraryDocklessCarLegView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : DocklessLegView(context, attrs, defStyleAttr) {

    /**
     * Uses the same car caption resource as the non-dockless car leg view.
     */
    @StringRes
    override val distanceAndTimeResId = R.string.tripplan_itinerary_journey_caption_car

    @DrawableRes
    override val iconResId = R.drawable.ic_car_24_on_surface

    /**
     * Inflates the layout shared by all dockless leg views.
     */
    init {
        inflate(context, R.layout.itinerary_dockless_leg, this)
    }

    override fun bindLeg(itinerary: Itinerary, leg: Leg, legIndex: Int) {
        // The cast throws for any leg that is not a DocklessCarLeg; operator name and large icon
        // come from the leg's info object.
        leg as DocklessCarLeg
        bindDocklessLeg(
            leg,
            leg.micromobilityIntegrationItem,
            leg.deepLink,
            leg.info.operatorName,
            leg.instructions,
            legIndex,
            leg.info.largeIcon
        )
    }
}
