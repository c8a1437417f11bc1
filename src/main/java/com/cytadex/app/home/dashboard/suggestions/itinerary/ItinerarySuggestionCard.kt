package com.cytadex.app.home.dashboard.suggestions.itinerary

import analytics.AnalyticsEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.cytadex.CytadexActivity
import com.cytadex.CytadexFragment
import com.cytadex.app.taxi.providers.TaxiProvider
import com.cytadex.app.taxi.providers.TaxiProvidersManager
import com.cytadex.commons.appdata.awaitAppData
import com.cytadex.design.view.list.ListItemView
import com.cytadex.itinerary.model.Itinerary
import com.sanjuan.redtulum.R
import config.AppConfiguration
import kotlinx.coroutines.launch
import util.Resource

/**
 * The base of the dashboard's itinerary cards (its class, which ItinerarySuggestionFragment.kt
 * extends with the taxi row): the card's title and pin label from [getItineraryParams], the
 * itinerary once its search ends, and the taxi row under it.
 */
abstract class ItinerarySuggestionFragment : CytadexFragment<CytadexActivity>(CytadexActivity::class.java) {

    lateinit var taxiView: ListItemView
    lateinit var taxiDividerView: View
    lateinit var itinerary: Itinerary

    abstract fun getItineraryParams(): ItineraryFragmentParams

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.suggestions_itinerary_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val params = getItineraryParams()
        viewById<TextView>(R.id.title).setText(params.titleRes)
        viewById<TextView>(R.id.pin_label).text = params.pinLabel
        taxiView = viewById(R.id.taxi_view)
        taxiDividerView = viewById(R.id.taxi_divider)
    }

    /** The search's outcome: its itinerary, or the error line when it failed or found none. */
    fun onRouteSearchSavedState(resource: Resource<Itinerary>) {
        val found = resource.data
        if (resource.isSuccess && found != null) showItinerary(found) else showItineraryError()
    }

    /** A search that found no itinerary offers the search button instead. */
    fun searchItinerary(found: Itinerary?) {
        if (found != null) showItinerary(found) else showSearchButton()
    }

    /** Shows the itinerary, and under it the taxi row when a provider can ride it (updateMoreRides). */
    open fun showItinerary(itinerary: Itinerary) {
        this.itinerary = itinerary
        viewById<View>(R.id.error_view).visibility = View.GONE
        viewLifecycleOwner.lifecycleScope.launch { updateMoreRides(itinerary) }
    }

    open fun showItineraryError() {
        viewById<View>(R.id.error_view).visibility = View.VISIBLE
    }

    open fun showSearchButton() {}

    /** The metro's first taxi provider with a dashboard configuration; null when none or the part fails. */
    suspend fun loadProvider(): TaxiProvider? = runCatching {
        appDataManager.awaitAppData<TaxiProvidersManager>("TAXI_PROVIDERS_MANAGER").providers.firstOrNull { it.dashboardConfig != null }
    }.getOrNull()

    /** The app configuration, or null when it fails to load. */
    suspend fun loadConfiguration(): AppConfiguration? =
        runCatching { appDataManager.awaitAppData<AppConfiguration>("CONFIGURATION") }.getOrNull()

    fun sendAnalytics(event: AnalyticsEvent) = submit(event)
}
