/*
 * Shows a refine screen for suggested routes. It reads locations, options and optional initial
 * results from its arguments, labels the origin, the destination and an intermediate-stop badge,
 * and hosts an options panel and a results list as child fragments. The children are added once in
 * onCreate and found later by their tags. updateLocationsAndOptions relabels the header and
 * forwards new values to each child that is present. Toolbar, locations and edit clicks all go
 * through reportRefineClick, and startEditActivity hands the options panel's current options to
 * the hosting activity.
 */
package com.cytadex.app.suggestedroutes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.commit

import analytics.AnalyticsEvent

import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.tripplanner.TripPlannerOptionsBaseFragment
import com.cytadex.app.tripplanner.TripPlannerResultsFragment
import com.cytadex.commons.extension.BundleExtensions
import com.cytadex.itinerary.TripPlanResult
import com.cytadex.transit.LocationDescriptor
import com.cytadex.tripplanner.TripPlannerLocations
import com.cytadex.tripplanner.TripPlannerOptions

import com.sanjuan.redtulum.R

class SuggestedRoutesRefineFragment : TripPlannerResultsFragment(), TripPlannerOptionsBaseFragment.TripPlannerListener {

    /**
     * Read lazily on first use, so the arguments must be set before then. A missing bundle or
     * entry fails with an error that points to newInstance.
     */
    private val locations by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.let { BundleExtensions.getParcelableCompat(it, "locations", TripPlannerLocations::class.java) }
            ?: error("Have you used ${SuggestedRoutesRefineFragment::class.java.simpleName} newInstance(...)?")
    }

    /**
     * The same rule as for locations applies here. The value is read as TripPlanOptions, which
     * both child fragments receive.
     */
    private val options by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.let { BundleExtensions.getParcelableCompat(it, "options", TripPlanOptions::class.java) }
            ?: error("Have you used ${SuggestedRoutesRefineFragment::class.java.simpleName} newInstance(...)?")
    }

    /**
     * Unlike the other two arguments, this one may be null, and the null is passed to the results
     * child unchanged.
     */
    private val initialResults by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.let { BundleExtensions.getParcelableListCompat(it, "initial_results", TripPlanResult::class.java) }
    }

    /**
     * Keeps the header in step with the labelling in onViewCreated. A child that is absent or of
     * another type is skipped by the safe cast.
     */
    override fun updateLocationsAndOptions(locations: TripPlannerLocations, options: TripPlannerOptions) {
        // The options must be a TripPlanOptions, because any other TripPlannerOptions subtype
        // makes this cast throw.
        val refineOptions = options as TripPlanOptions
        (viewById(R.id.origin) as TextView).text =
            getLocationLabel(locations.origin)
        (viewById(R.id.destination) as TextView).text =
            getLocationLabel(locations.destination)
        (viewById(R.id.intermediate_badge) as TextView).visibility =
            if (locations.routeSequence?.intermediateLocations.isNullOrEmpty()) View.GONE else View.VISIBLE

        childFragmentManager.findFragmentByTag("options_fragment_tag")
            ?.let { it as? TripPlanOptionsFragment }
            ?.updateOptions(refineOptions, 0L)

        childFragmentManager.findFragmentByTag("results_fragment_tag")
            ?.let { it as? SuggestedRoutesFragment }
            ?.updateLocationsAndOptions(locations, refineOptions)
    }

    /**
     * Does nothing if the options child is absent. Otherwise notifyCallback delivers the panel's
     * current tripPlanOptions to a SuggestRoutesActivity host.
     */
    override fun startEditActivity() {
        childFragmentManager.findFragmentByTag("options_fragment_tag")
            ?.let { it as? TripPlanOptionsFragment }
            ?.let { optionsFragment ->
                notifyCallback(SuggestRoutesActivity::class.java) { activity ->
                    activity.onTripPlanOptionsChanged(optionsFragment.tripPlanOptions)
                }
            }
    }

    // Reports the click and returns to the previous screen
    fun reportRefineClick(type: String) {
        // Each click reports BUTTON_CLICK with the given type, which is "back", "locations" or
        // "edit" from onViewCreated, and sets IS_IN_REFINE_MODE to true.
        val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
        builder.putString(AnalyticsAttributeKey.TYPE, type)
        builder.putBoolean(AnalyticsAttributeKey.IS_IN_REFINE_MODE, true)
        reportEvent(builder.build())
        parentFragmentManager.X()
    }

    /**
     * A current-location descriptor shows a short fixed hint instead of its title. Any other
     * descriptor shows its title, which may be null.
     */
    fun getLocationLabel(descriptor: LocationDescriptor): String? =
        if (descriptor.isOfType(LocationDescriptor.LocationType.CURRENT)) {
            getString(R.string.trip_plan_current_location_hint_short)
        } else {
            descriptor.title
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Children are added only on first creation. After recreation the fragment manager
        // restores them, so adding them again would put duplicates under the same tags.
        if (savedInstanceState == null) childFragmentManager.commit {
            add(R.id.options,
                TripPlanOptionsFragment.newInstance(options, true),
                "options_fragment_tag")

            add(R.id.results,
                SuggestedRoutesFragment.newInstance(
                    locations,
                    options,
                    initialResults
                ),
                "results_fragment_tag")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.trip_plan_results_fragment2, container, false)
    }

    /**
     * Reports CONTENT_SHOWN of type "trip_plan_result" every time the fragment starts, including
     * when it returns from the background.
     */
    override fun onStart() {
        super.onStart()
        val builder = AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN)
        builder.putString(AnalyticsAttributeKey.TYPE, "trip_plan_result")
        reportEvent(builder.build())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { reportRefineClick("back") }

        val locationsContainer = view.findViewById<ViewGroup>(R.id.locations_container)
        locationsContainer.setOnClickListener { reportRefineClick("locations") }

        view.findViewById<Button>(R.id.edit_button)
            .setOnClickListener { reportRefineClick("edit") }

        // Uses the same labelling as updateLocationsAndOptions but takes the values from the
        // arguments. The badge is visible only when the route sequence has at least one
        // intermediate location.
        locationsContainer.findViewById<TextView>(R.id.origin).text =
            getLocationLabel(locations.origin)
        locationsContainer.findViewById<TextView>(R.id.destination).text =
            getLocationLabel(locations.destination)
        locationsContainer.findViewById<TextView>(R.id.intermediate_badge).visibility =
            if (locations.routeSequence?.intermediateLocations.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
