/*
 * Renders one car leg of an itinerary. bindLeg reads the leg and tints the route line, circles and
 * ride dot from a default line color and a contrast color derived from it. It then fills the
 * departure, platform, distance-and-time and destination texts, and decides whether the
 * micromobility integration view and the navigate button show. When the integration view is shown,
 * this view registers itself as that view's listener. The two callback methods then pass ride
 * selections and integration flows on through notifyListener. Each optional view gets an explicit
 * visibility in every branch, so a new bind replaces the previous one's.
 */
package com.cytadex.app.itinerary2.view.leg.car

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.u0_2
import androidx.room.u_2

import com.cytadex.app.home.dashboard.HomeCardClickListener
import com.cytadex.app.itinerary2.ExpandableViewState
import com.cytadex.commons.extension.ViewExtensions
import com.cytadex.commons.utils.Color
import com.cytadex.commons.utils.UiUtils
import com.cytadex.core.model.image.ResourceImage
import com.cytadex.itinerary.model.Itinerary
import com.cytadex.itinerary.model.leg.CarLeg
import com.cytadex.itinerary.model.leg.Leg
import com.cytadex.micromobility.MicroMobilityIntegrationFlow
import com.cytadex.micromobility.MicroMobilityIntegrationItem
import com.cytadex.micromobility.integration.MicroMobilityIntegrationView
import com.cytadex.network.model.ServerId
import com.cytadex.util.DistanceUtils
import com.cytadex.util.time.DateFormats
import com.sanjuan.redtulum.R

import util.ObjectEquality

import rn.SectionClickListener

import app.image3.ImageBinder

/**
 * Native view for [CarLeg].
 */
class ItineraryCarLegView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    SectionClickListener(context, attrs, defStyleAttr, 0),
    MicroMobilityIntegrationView.Listener {

    /**
     * Runs once at construction; every requireView lookup in bindLeg depends on the ids this car
     * leg layout contains.
     */
    init {
        inflate(context, R.layout.itinerary_car_leg, this)
    }

    override fun bindLeg(itinerary: Itinerary, leg: Leg, legIndex: Int) {
        // The cast throws ClassCastException for any other leg type before any view is touched.
        leg as CarLeg

        val iconImage = ViewExtensions.requireView(R.id.logo, this) as ImageView
        ImageBinder.bindImage(iconImage, ResourceImage(R.drawable.img_private_car))

        // lineColor is the plain ARGB of the default line resource, while color is the contrast
        // color ExpandableViewState derives from the same state list; the two are paired
        // throughout the rest of the tinting.
        val lineColorStateList = Color.fromResource(context, R.color.wdg_itinerary_default_Line_color)
        val lineColor = lineColorStateList.argb
        val color = ExpandableViewState.contrastColor(context, lineColorStateList).argb

        val mainLine = ViewExtensions.requireView(R.id.vertical_line, this) as ImageView
        val mainLineShape = mainLine.getDrawable()

        // Only the layer with id line_shape inside the line drawable is tinted.
        ExpandableViewState.tintLayers(mainLineShape, lineColor, R.id.line_shape)

        val firstCircleView = ViewExtensions.requireView(R.id.title_circle, this) as ImageView
        val firstCircle = firstCircleView.getBackground()
        // Both middle layers of the title circle's background take the line color, and the image
        // itself is filtered with the contrast color.
        ExpandableViewState.tintLayers(firstCircle, lineColor, R.id.circle_mid_1, R.id.circle_mid_2)
        firstCircleView.setColorFilter(color)

        val lastCircleView = ViewExtensions.requireView(R.id.destination_circle, this) as ImageView
        val lastCircle = lastCircleView.getBackground()
        ExpandableViewState.tintLayers(lastCircle, lineColor, R.id.circle_bottom_1, R.id.circle_bottom_2)
        lastCircleView.setColorFilter(color)

        // The pairing is swapped here: the background's icon layer takes the contrast color and
        // the image tint takes the line color.
        val carCircleView = ViewExtensions.requireView(R.id.vertical_line_icon, this) as ImageView
        val carCircle = carCircleView.getBackground()
        ExpandableViewState.tintLayers(carCircle, color, R.id.icon)
        carCircleView.setImageTintList(ColorStateList.valueOf(lineColor))

        val rideDot = ViewExtensions.requireView(R.id.ride_dot, this) as ImageView
        rideDot.setColorFilter(color)

        val title = ViewExtensions.requireView(R.id.title, this) as TextView
        // The name may be null; in that case the content description is set to empty below,
        // replacing any description left from an earlier bind.
        val departureName = leg.piCachedDepartureStop.name
        UiUtils.setText(title, departureName)
        if (departureName != null) {
            title.setContentDescription(
                getContext().getString(R.string.tripplan_itinerary_arrive_picker, departureName)
            )
        } else {
            title.setContentDescription("")
        }

        val subtitle = ViewExtensions.requireView(R.id.subtitle, this) as TextView
        // A null subtitle hides the row with GONE so it takes no layout space; a non-null one sets
        // the text and shows the row.
        val platformName = leg.piCachedDepartureStop.subtitle
        if (platformName != null) {
            subtitle.setText(platformName)
            subtitle.visibility = View.VISIBLE
        } else {
            subtitle.visibility = View.GONE
        }

        val distanceView = ViewExtensions.requireView(R.id.ride_distance_and_time, this) as TextView
        // Missing geometry counts as length 0, giving a zero distance instead of a failure. The
        // length is converted from meters into the metro's unit, and toInt drops any fraction, so
        // a converted 2.9 is shown as 2.
        val distance = DistanceUtils.formatDistance(
            getContext(),
            getMetroContext(),
            DistanceUtils.convertFromMeters(getMetroContext(), leg.piCachedGeometry?.computeLength() ?: 0f).toInt()
        )
        val timeDuration = DateFormats.instance.formatDuration(getContext(), leg.startTime.time, leg.endTime.time)
        // Distance and duration are joined with " | " and placed into the car caption string.
        distanceView.setText(
            getContext().getString(R.string.tripplan_itinerary_journey_caption_car, "$distance | $timeDuration")
        )

        val destinationTitle = ViewExtensions.requireView(R.id.destination, this) as TextView
        // Same null handling as the departure title: a null name gets an empty content
        // description.
        val destinationName = leg.piCachedArrivalStop.name
        UiUtils.setText(destinationTitle, destinationName)
        if (destinationName != null) {
            destinationTitle.setContentDescription(
                getContext().getString(R.string.tripplan_itinerary_arrive_picker, destinationName)
            )
        } else {
            destinationTitle.setContentDescription("")
        }

        val micromobilityIntegrationItem = leg.micromobilityIntegrationItem
        // The navigate action is only offered when Waze or Google Maps is installed
        val isShowActions = ObjectEquality.isAppInstalled(context, "com.waze") ||
            ObjectEquality.isAppInstalled(context, "com.google.android.apps.maps")
        val microMobilityIntegration =
            ViewExtensions.requireView(R.id.micro_mobility_integration, this) as MicroMobilityIntegrationView
        val navigateAction = ViewExtensions.requireView(R.id.navigate_action, this) as Button
        // With leg actions off, both action views are hidden, and this bind attaches no
        // integration listener and no click handler.
        if (!displayLegActions) {
            UiUtils.setVisibility(View.GONE, microMobilityIntegration, navigateAction)
        } else {
            // This view becomes the integration view's listener here, which is how the two
            // callbacks below get wired for legs that carry an integration item.
            if (micromobilityIntegrationItem != null) {
                microMobilityIntegration.setIntegrationItem(micromobilityIntegrationItem)
                microMobilityIntegration.setListener(this)
                microMobilityIntegration.setVisibility(View.VISIBLE)
            } else {
                microMobilityIntegration.setVisibility(View.GONE)
            }
            // The click handler is attached even when the button ends up hidden because neither
            // navigation app is installed.
            navigateAction.setOnClickListener(HomeCardClickListener(13, this, leg))
            navigateAction.setVisibility(if (isShowActions) View.VISIBLE else View.GONE)
        }

        val arrivalGroup = ViewExtensions.requireView(R.id.planned_arrival_group, this)
        val arrivalTime = ViewExtensions.requireView(R.id.arrival_time, this) as TextView
        // Planned arrival group and time are bound by ExpandableViewState from the same leg.
        ExpandableViewState.bindPlannedArrival(getContext(), leg, arrivalGroup, arrivalTime)
    }

    /**
     * Integration view callback: forwards the selected ride id to this view's own listener through
     * notifyListener.
     */
    override fun onRideSelected(rideId: ServerId) {
        notifyListener(u_2(rideId, 20))
    }

    /**
     * Integration view callback: forwards the chosen item together with its flow to this view's
     * listener through notifyListener.
     */
    override fun onIntegrationFlow(item: MicroMobilityIntegrationItem, flow: MicroMobilityIntegrationFlow) {
        notifyListener(u0_2(8, item, flow))
    }

    companion object {
        const val defaultFlags = 0
    }
}
