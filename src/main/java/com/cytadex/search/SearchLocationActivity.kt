/*
 * Builds its layout in code: a single-line query field, an empty-state text and a list. It
 * searches on every text change. search cancels the previous job, geocodes off the main thread and
 * hands the descriptors to showResults. showResults keeps results and the adapter rows in the same
 * order, so a tapped position maps back to its location. onLocationPicked returns that location to
 * the caller and closes the screen, and the callback extra supplies an optional hint and empty
 * text.
 */
package com.cytadex.search

import analytics.AnalyticsEvent
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Geocoder
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import androidx.lifecycle.lifecycleScope
import app.analytics.ResolveLocationsTask
import com.cytadex.app.search.AppSearchLocationCallback
import com.cytadex.data.geo.remote.geocodingResultOf
import com.cytadex.extension.AnalyticsExtensions
import com.cytadex.transit.LocationDescriptor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger

/**
 * Finds a place by the text the user types, with the platform's geocoder, and returns the place
 * the user picks: RESULT_OK with the place under "search_result". A geocoded place is no metro
 * entity, so no "search_metro_id" goes with it.
 */
class SearchLocationActivity : AppCompatActivity() {

    private lateinit var adapter: ArrayAdapter<String>
    /**
     * This list runs parallel to the adapter's rows: entry i is the location shown at row i.
     */
    private var results: List<LocationDescriptor> = emptyList()
    /**
     * The running geocoding coroutine, if any; it is cancelled whenever the query changes.
     */
    private var searchJob: Job? = null
    /** The running "show on map" resolve, cancelled by the next one. */
    @JvmField var resolveTask: ResolveLocationsTask? = null

    fun sendAnalytics(event: AnalyticsEvent) = AnalyticsExtensions.submit(this, event)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val callback = IntentCompat.getParcelableExtra(intent, EXTRA_CALLBACK, AppSearchLocationCallback::class.java)
        val queryView = EditText(this).apply {
            // A resource id of 0 means no hint, so setHint is skipped rather than given an invalid
            // id.
            if (callback != null && callback.hintResId != 0) setHint(callback.hintResId)
            isSingleLine = true
        }
        val emptyView = TextView(this).apply {
            if (callback != null && callback.emptyTextResId != 0) setText(callback.emptyTextResId)
        }
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ArrayList())
        val listView = ListView(this).apply {
            adapter = this@SearchLocationActivity.adapter
            setOnItemClickListener { _, _, position, _ -> onLocationPicked(results[position]) }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(queryView)
            addView(emptyView)
            // A height of 0 with weight 1 makes the list fill the space left below the field and
            // the empty text.
            addView(listView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        // The list shows this text whenever the adapter has no rows, for example before the first
        // query.
        listView.emptyView = emptyView
        queryView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Each edit searches at once with the trimmed text, so "  park " searches for "park".
            override fun afterTextChanged(s: Editable) = search(s.toString().trim())
        })
    }

    /** A newer query cancels the one still running; an empty query clears the results. */
    private fun search(query: String) {
        // Cancelling first keeps an older, slower geocode from overwriting newer results. A job
        // cancelled during withContext does not go on to showResults.
        searchJob?.cancel()
        if (query.isEmpty()) {
            showResults(emptyList())
            return
        }
        searchJob = lifecycleScope.launch {
            val found = withContext(Dispatchers.IO) {
                try {
                    @Suppress("DEPRECATION")
                    val addresses = Geocoder(this@SearchLocationActivity).getFromLocationName(query, 5).orEmpty()
                    // Each address becomes a coordinate-type descriptor from the geocoder source.
                    // An empty subtitle is dropped, so subtitleItems holds zero or one entry.
                    geocodingResultOf(addresses).addresses.map { address ->
                        LocationDescriptor(
                            LocationDescriptor.LocationType.COORDINATE, LocationDescriptor.SourceType.GEOCODER, null, null,
                            address.addressTitle, listOfNotNull(address.addressSubtitle.ifEmpty { null }), address.coordinates, null, null, null
                        )
                    }
                } catch (e: Exception) {
                    // Any failure is logged and shown as an empty result rather than crashing the
                    // screen.
                    Logger.error("SearchLocationActivity", e, "Geocoding failed")
                    emptyList()
                }
            }
            showResults(found)
        }
    }

    private fun showResults(found: List<LocationDescriptor>) {
        results = found
        adapter.clear()
        // Each row is the title, with the first subtitle on a second line when there is one, for
        // example "Central Station\nNorth district".
        adapter.addAll(found.map { listOfNotNull(it.title, it.subtitleItems?.firstOrNull()?.toString()).joinToString("\n") })
    }

    private fun onLocationPicked(location: LocationDescriptor) {
        // Only the location goes back; the caller reads it under EXTRA_RESULT.
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_RESULT, location))
        finish()
    }

    companion object {
        const val EXTRA_RESULT = "search_result"
        private const val EXTRA_CALLBACK = "search_callback"
        private const val EXTRA_SOURCE = "search_source"

        /** [source] names the screen that opens the search. */
        @JvmStatic
        fun createStartIntent(context: Context, callback: AppSearchLocationCallback, source: String): Intent =
            Intent(context, SearchLocationActivity::class.java)
                .putExtra(EXTRA_CALLBACK, callback)
                .putExtra(EXTRA_SOURCE, source)
    }
}
