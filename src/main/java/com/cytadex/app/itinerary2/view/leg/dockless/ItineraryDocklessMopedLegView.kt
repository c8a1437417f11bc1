/*
 * Displays a dockless moped leg. It supplies DocklessLegView with the shared dockless layout, a
 * moped caption string and a moped icon, and passes the leg's fields to bindDocklessLeg for the
 * actual binding.
 */
package com.cytadex.app.itinerary2.view.leg.dockless

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.cytadex.itinerary.model.Itinerary
import com.cytadex.itinerary.model.leg.DocklessMopedLeg
import com.cytadex.itinerary.model.leg.Leg
import com.sanjuan.redtulum.R

import un.DocklessLegView

/**
 * Native view for [DocklessMopedLeg].
 */
class ItineraryDocklessMopedLegView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : DocklessLegView(context, attrs, defStyleAttr) {

    /**
     * Inflates the same dockless layout the other dockless leg views use.
     */
    init {
        inflate(context, R.layout.itinerary_dockless_leg, this)
    }

    /**
     * Caption resource the base class uses for the distance-and-time text of moped legs.
     */
    @StringRes
    override val distanceAndTimeResId = R.string.tripplan_itinerary_journey_caption_moped

    @DrawableRes
    override val iconResId = R.drawable.ic_moped_24_on_surface

    override fun bindLeg(itinerary: Itinerary, leg: Leg, legIndex: Int) {
        // A leg of any other type fails this cast with ClassCastException; operator details are
        // read from the leg's info object.
        leg as DocklessMopedLeg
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
