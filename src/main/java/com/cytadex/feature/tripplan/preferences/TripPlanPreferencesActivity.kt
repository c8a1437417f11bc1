/*
 * Hosts the trip plan preferences screen: onCreate picks a title by algorithm type and passes it,
 * the view model and a click callback to the content. Sort, route and transport clicks go to the
 * view model, while the two personal entries report a button-click event and then open another
 * activity. The nested analytics config reads the same view model's current state whenever its
 * event is built.
 */
package com.cytadex.feature.tripplan.preferences

import com.sanjuan.redtulum.R
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.viewModels
import analytics.AnalyticsRecorderOwner
import app.analytics.config.FlowConfig
import config.AppConfiguration
import com.cytadex.analytics.AnalyticsAttributeKey
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.data.core.configuration.TripPlanAlgorithmType
import com.cytadex.data.gtfs.migration.remote.AnalyticsNoOpFunction
import com.cytadex.data.tripplan.full.TripPlanSection
import com.cytadex.data.tripplan.preferences.TripPlanRouteType
import com.cytadex.feature.accessibility.AccessibilityPreferencesActivity
import com.cytadex.feature.tripplan.toSettingsMask
import com.cytadex.feature.tripplan.preferences.walking.TripPlanWalkingPreferencesActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.analytics.flow.LifecycleAnalyticsFlow
import app.permissions.BackNavigationSpecs

/**
 * An Activity that shows Trip Plan Preferences
 */
@AndroidEntryPoint
class TripPlanPreferencesActivity : Hilt_TripPlanPreferencesActivity(), AnalyticsRecorderOwner {

    /**
     * Hilt fills this field during super.onCreate, so it must not be read earlier in onCreate or
     * from a field initializer.
     */
    @Inject
    lateinit var appConfiguration: AppConfiguration

    /**
     * Scoped to this activity through viewModels(), so the same instance goes to the content and
     * to the analytics config, and it outlives configuration changes.
     */
    private val viewModel: TripPlanPreferencesViewModel by viewModels()

    override val statusBarStyle: SystemBarStyle = BackNavigationSpecs.exitSpec

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The PREFERRED algorithm shows the trip preference title; every other algorithm type
        // falls back to the generic options title.
        val activityTitleTextId = if (appConfiguration.tripPlanConfiguration.algorithmType == TripPlanAlgorithmType.PREFERRED) {
            R.string.trip_plan_trip_preference_label
        } else {
            R.string.trip_plan_options
        }

        // Item clicks from the content come back through the onPreferenceItemClick reference.
        setCytadexContent {
            TripPlanPreferencesContentLambda(activityTitleTextId, viewModel, ::onPreferenceItemClick)
        }
    }

    /**
     * Lazy so the recorder, which captures this activity, its view model and lifecycle, is built
     * on first use instead of during construction.
     */
    override val analyticsRecorder: LifecycleAnalyticsFlow by lazy {
        LifecycleAnalyticsFlow({ this }, TripPlanPreferencesAnalytics(this, viewModel), lifecycle)
    }

    private fun onPreferenceItemClick(tripPlanPreferencesMarker: TripPlanPreferencesMarker) {
        // The three Set markers only forward the chosen value to the view model, which writes it
        // to the user preferences repository; none of them touches uiState directly.
        when (tripPlanPreferencesMarker) {
            is SetSortType -> viewModel.updateSortType(tripPlanPreferencesMarker.sortType)
            is SetRouteType -> viewModel.updateRouteType(tripPlanPreferencesMarker.routeType)
            is SetTransportType -> viewModel.updateTransportType(
                tripPlanPreferencesMarker.transportType,
                tripPlanPreferencesMarker.isChecked
            )

            OnPersonalWalkingPreferencesClicked -> {
                // The click is reported before the walking preferences screen is started, under
                // its own TYPE value.
                analyticsRecorder.report(AnalyticsEvent(AnalyticsEventKey.BUTTON_CLICK) {
                    addString(AnalyticsAttributeKey.TYPE, "trip_plan_walk_options_clicked")
                })
                startActivity(Intent(this, TripPlanWalkingPreferencesActivity::class.java))
            }

            OnPersonalAccessibilityPreferencesClicked -> {
                analyticsRecorder.report(AnalyticsEvent(AnalyticsEventKey.BUTTON_CLICK) {
                    addString(AnalyticsAttributeKey.TYPE, "trip_plan_accessibility_clicked")
                })
                startActivity(Intent(this, AccessibilityPreferencesActivity::class.java))
            }
        }
    }

    /** Adds the currently selected route type, sort type and transport settings to the screen's analytics. */
    internal class TripPlanPreferencesAnalytics(
        activity: TripPlanPreferencesActivity,
        val viewModel: TripPlanPreferencesViewModel
    ) : FlowConfig(
        AnalyticsNoOpFunction(3),
    ) {

        /**
         * Reads uiState.value at the moment the event is built; before the flow's first emission
         * every section is null, so TYPE gets null, SORT_TYPE gets the no-client-sorting value and
         * both masks come from empty collections.
         */
        override fun buildAnalyticsEvent(context: Context) = super.buildAnalyticsEvent(context).apply {
            val uiState = viewModel.uiState.value
            val availableSettings = uiState.transportTypeSection?.availableTransportTypeInfos?.map {
                it.transportType
            } ?: emptyList()
            // Only the transport types the section offers go into the available mask; a missing
            // section yields the mask of an empty list.
            val availableSettingsMask = availableSettings.toSettingsMask()
            val setSettings = uiState.transportTypeSection?.selectedTransportTypes ?: emptySet()
            val setSettingsMask = setSettings.toSettingsMask()

            addString(
                AnalyticsAttributeKey.TYPE,
                when (uiState.routeTypeSection?.selectedRouteType) {
                    TripPlanRouteType.LEAST_WALKING -> "least_walking"
                    TripPlanRouteType.FASTEST -> "fastest"
                    TripPlanRouteType.LEAST_TRANSFERS -> "least_transfers"
                    null -> null
                }
            )
            addString(
                AnalyticsAttributeKey.SORT_TYPE,
                when (uiState.sortTypeSection?.selectedSortType) {
                    TripPlanSection.SortType.PRICE -> "trip_planner_sort_type_price"
                    TripPlanSection.SortType.DURATION -> "trip_planner_sort_type_duration"
                    TripPlanSection.SortType.EMISSION -> "trip_planner_sort_type_emission"
                    TripPlanSection.SortType.LEAST_WALKING -> "trip_planner_sort_type_least_walking"
                    TripPlanSection.SortType.LEAST_TRANSFERS -> "trip_planner_sort_type_least_transfers"
                    TripPlanSection.SortType.EARLIEST_DEPARTURE -> "trip_planner_sort_type_earliest_departure"
                    TripPlanSection.SortType.EARLIEST_ARRIVAL -> "trip_planner_sort_type_earliest_arrival"
                    // No client sorting and a missing sort section are reported under the same value.
                    TripPlanSection.SortType.NO_CLIENT_SORTING,
                    null, -> "trip_planner_sort_type_no_client_sorting"
                }
            )
            addSet(
                AnalyticsAttributeKey.AVAILABLE_SETTINGS_MASK,
                availableSettingsMask
            )
            addSet(
                AnalyticsAttributeKey.SET_SETTINGS_MASK,
                setSettingsMask
            )
        }
    }
}
