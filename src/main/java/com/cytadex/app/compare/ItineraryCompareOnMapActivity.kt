/*
 * Shows the itineraries from the launching intent as swipeable cards in a ViewPager2 laid over a
 * map, and keeps the map's selection in step with the current card. onReady builds the overlay
 * buttons, the pager and its indicator, then loadItineraries fills the adapter's list from the
 * "itineraries" extra; onNewIntentReady repeats that load for later intents. Selecting a page
 * updates the destination header and asks mapController to highlight that itinerary, and it
 * reframes all itineraries while shouldFitBounds is true. Real-time data comes through
 * ItineraryRealTimeListener, which is started in onStartReady and stopped in onStopReady; each
 * update rebinds the cards from lastRealTimeInfo. The adapter's list, mapBounds and
 * shouldFitBounds are shared by the listeners, buttons and map controller.
 */
package com.cytadex.app.compare

import analytics.AnalyticsEvent
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.CytadexAppActivity
import com.cytadex.app.itinerary2.ItineraryActivity2
import com.cytadex.commons.extension.getParcelableListExtra
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.commons.utils.UiUtils
import com.cytadex.itinerary.model.Itinerary
import com.cytadex.location.LocationPermissionHelper
import com.cytadex.map.MapFragment
import com.sanjuan.redtulum.R
import ru.tinkoff.scrollingpagerindicator.ViewPager2Attacher
import dialogs.ItineraryDetailsDialog
import itinerarylist.ItineraryListMapper
import itinerarylist.ItineraryViewFactory
import app.transit.selection.ItinerarySelectionController
import location.LocationSource
import marketing.MarketingEvent
import overlay.CompareMapListener
import overlay.DestinationHeaderLayoutListener
import app.callbacks6.RealTimeContainer
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator
import analytics.marketing.LifecycleBinder
import holders.ClickTagHolder
import viewpager.PeekingPageTransformer
import java.util.Collections
import kotlin.math.ceil
import kotlin.math.max

/**
 * Displays and controls a list of [itineraries][Itinerary] on a map.
 *
 */
@SuppressLint("NotifyDataSetChanged")
class ItineraryCompareOnMapActivity : CytadexAppActivity() {

    /**
     * Assigned in onReady. Anything that reads it earlier, including the lazy mapController,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mapFragment: MapFragment
    lateinit var viewPager: ViewPager2
    lateinit var destinationHeader: TextView

    /**
     * Created on first use. loadItineraries gives it the itinerary list, and the start and stop
     * callbacks drive it.
     */
    val realTimeViewModel: RealTimeContainer by lazy { ItineraryRealTimeListener(this) }
    /**
     * Lazy because it needs mapFragment, which only exists after onReady has run.
     */
    val mapController: ItinerarySelectionController by lazy { ItinerarySelectionController(mapFragment) }

    /**
     * Built with the activity, so the page listener and the real-time listener share its list from
     * the start.
     */
    val adapter = ItineraryCardAdapter()
    /**
     * The same Rect instance is handed to every zoomToItineraries call.
     */
    val mapBounds = Rect()
    /**
     * Set back to true by loadItineraries and showOverview. While it is true, each page selection
     * reframes every itinerary instead of keeping the current camera.
     */
    var shouldFitBounds = true

    /**
     * Casts the parent's set to HashSet and adds to that same set, so the parent must return a
     * HashSet or the cast throws.
     */
    override fun getAppDataPartDependencies(): Set<String> = (super.getAppDataPartDependencies() as HashSet<String>).apply {
        add("USER_ACCOUNT")
        add("TWITTER_SERVICE_ALERTS_FEEDS")
        add("TAXI_PROVIDERS_MANAGER")
    }

    /**
     * A null intent is ignored. setIntent makes later getIntent calls return the newest intent.
     */
    override fun onNewIntentReady(intent: Intent?) {
        if (intent != null) {
            setIntent(intent)
            loadItineraries(intent)
        }
    }

    override fun onReady(savedInstanceState: Bundle?) {
        super.onReady(savedInstanceState)

        // Must run before fragmentById and findViewById, which search this layout.
        setContentViewWithWindowInsets(R.layout.itinerary_compare_on_map_activity)

        mapFragment = fragmentById(R.id.map_fragment) as MapFragment

        // Overlay
        mapFragment.overlaysLayout.let {
            val context = this

            // attachToRoot is true, so the overlay becomes a child of overlaysLayout and the
            // lookups below find its views.
            LayoutInflater.from(context).inflate(R.layout.itinerary_compare_on_map_overlay, it, true)

            destinationHeader = it.findViewById(R.id.destination)!!
            destinationHeader.addOnLayoutChangeListener(DestinationHeaderLayoutListener(context))

            it.findViewById<ImageButton>(R.id.close_button)!!.setOnClickListener { close() }
            it.findViewById<ImageButton>(R.id.map_target_button)!!.setOnClickListener { centerOnLocation() }
            it.findViewById<ImageButton>(R.id.map_overview_button)!!.setOnClickListener { showOverview() }
            it.findViewById<ImageButton>(R.id.map_zoom_button)!!.setOnClickListener { view -> showZoomMenu(view) }
        }

        mapFragment.addMapListener(CompareMapListener(this))

        viewPager = findViewById(R.id.view_pager)
        // The transformer gets three pixel sizes: 16 dp through UiUtils, and 12 and 24 dp rounded
        // up. At a density of 2.625, 12 dp gives 31.5, which rounds up to 32 px, and 24 dp gives
        // exactly 63 px.
        val resources = viewPager.context.resources
        val transformer = PeekingPageTransformer(
            UiUtils.dpToPx(resources, 16),
            ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics)).toInt(),
            ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics)).toInt(),
        )
        // ViewPager2's default limit is -1, meaning no offscreen pages, so this raises it to at
        // least 1 and the neighbouring cards are laid out and can peek.
        viewPager.offscreenPageLimit = max(1, viewPager.offscreenPageLimit)
        // The same object serves as both item decoration and page transformer, so spacing and
        // transform stay consistent.
        viewPager.addItemDecoration(transformer)
        viewPager.setPageTransformer(transformer)
        viewPager.adapter = adapter
        viewPager.registerOnPageChangeCallback(pageChangeListener)

        findViewById<ScrollingPagerIndicator>(R.id.indicator).apply {
            setVisibleDotThreshold(1)
            attachToPager(viewPager, ViewPager2Attacher())
        }

        // Fires on every global layout pass, so the map padding follows any change in the pager's
        // height.
        viewPager.viewTreeObserver.addOnGlobalLayoutListener { padMapAbovePager() }

        // Must come after viewPager is assigned, because loadItineraries changes its offscreen
        // limit.
        loadItineraries(intent)

        LifecycleBinder.attach(this, this, MarketingEvent.MarketingEventBuilder("compare_on_map_view").build())
    }

    override fun onStartReady() {
        super.onStartReady()

        // Counts the itineraries in the adapter at the moment the screen starts.
        AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CONTENT_SHOWN).apply {
            putString(AnalyticsAttributeKey.TYPE, "compare_on_map_impression")
            putInt(AnalyticsAttributeKey.NUMBER_OF_ITINERARIES, adapter.itineraries.size)
            trackEvent(build())
        }

        realTimeViewModel.start()
    }

    override fun onStopReady() {
        super.onStopReady()
        realTimeViewModel.stop()
    }

    /**
     * Resets framing and replaces the cards with the intent's itineraries. A missing extra counts
     * as an empty list.
     */
    fun loadItineraries(intent: Intent) {
        shouldFitBounds = true
        val itineraries = intent.getParcelableListExtra("itineraries", Itinerary::class.java) ?: emptyList()
        // The list is cleared and refilled rather than replaced, because readOnlyItineraries is a
        // view over this same list object.
        adapter.itineraries.clear()
        adapter.itineraries.addAll(itineraries)
        adapter.notifyDataSetChanged()

        realTimeViewModel.setItineraries(itineraries)
        // When the screen is not started yet, onStartReady starts it later instead.
        if (isStarted) { realTimeViewModel.start() }

        // Keeps every card alive, up to 10. For example, 3 itineraries give a limit of 3, 0 give
        // 1, and 15 give 10.
        viewPager.offscreenPageLimit = itineraries.size.coerceIn(1, 10)

        // With nothing to compare, the screen closes after the adapter and listener have already
        // been emptied.
        if (itineraries.isEmpty()) finish()
    }

    /** The close button: reports the click and closes the screen. */
    fun close() {
        val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
        builder.putString(AnalyticsAttributeKey.TYPE, "close_clicked")
        trackEvent(builder.build())
        finish()
    }

    /** The target button: recentres the map on the user's location and keeps the current zoom level. */
    fun centerOnLocation() {
        // With no known location, the map stays as it is.
        val location = locationProvider.location ?: return
        val center: LatLonE6 = LatLonE6.fromLocation(location)
        val zoomLevel = mapFragment.zoomLevel
        mapFragment.centerOn(center, zoomLevel)
    }

    /** The overview button: frames every itinerary again. */
    fun showOverview() {
        shouldFitBounds = true
        // Frames the whole adapter list inside mapBounds.
        mapController.zoomToItineraries(adapter.itineraries, mapBounds)
    }

    /** The zoom button: a menu that zooms to the itinerary's start or end. */
    fun showZoomMenu(view: View) {
        val popup = PopupMenu(this, view, Gravity.END)
        val menu = popup.menu
        // Returning true marks the menu click as handled.
        menu.add(R.string.compare_on_map_zoom_start).setOnMenuItemClickListener { mapController.zoomToStart(); true }
        menu.add(R.string.compare_on_map_zoom_end).setOnMenuItemClickListener { mapController.zoomToEnd(); true }
        popup.show()
    }

    /**
     * Runs on every layout pass of the pager: the map's bottom padding equals the pager's current
     * height, so a 400 px pager gives 400 px of padding.
     */
    fun padMapAbovePager() {
        // Only the bottom padding is set; the other three sides stay at 0.
        mapFragment.setMapPadding(0, 0, 0, viewPager.height)
    }

    /** A card's start button: reports the click and offers navigation along the itinerary. */
    fun startNavigation(view: View, itinerary: Itinerary, position: Int) {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        trackEvent(
            AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                .putString(AnalyticsAttributeKey.TYPE, "live_direction_button_type")
                .putString(AnalyticsAttributeKey.ITINERARY_GUID, itinerary.id)
                .putInt(AnalyticsAttributeKey.ITINERARY_INDEX, position)
                .build()
        )
        // When createNavigationDialog returns null, no dialog is shown.
        ItineraryDetailsDialog.createNavigationDialog(this, navigationHelper, itinerary)
            ?.show(supportFragmentManager, "ITINERARY_NAVIGATION_DIALOG")
    }

    override fun createLocationSource(): LocationSource {
        return LocationPermissionHelper.get(this).getPermissionAwareHighAccuracyFrequentUpdates()
    }

    /**
     * A nested class rather than an inner one, so it reaches the activity through the field it was
     * given.
     */
    class ItineraryRealTimeListener(val activity: ItineraryCompareOnMapActivity) : RealTimeContainer(activity) {

        override fun onRealTimeInfo(itineraryRealTimeInfo: RealTimeContainer.RealTimeInfo) {
            val adapter = activity.adapter
            // Rebinds every card, and onBindViewHolder then reads the new lastRealTimeInfo.
            adapter.notifyDataSetChanged()

            // Only the current card's itinerary is updated on the map; if the index is outside the
            // list, the map is left alone.
            val itinerary = adapter.itineraries.getOrNull(activity.viewPager.currentItem) ?: return
            activity.mapController.updateRealTime(itinerary, itineraryRealTimeInfo)
        }
    }

    inner class ItineraryCardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * The backing list for the pager, mutated in place by loadItineraries.
         */
        val itineraries: MutableList<Itinerary> = mutableListOf()

        val activity: ItineraryCompareOnMapActivity get() = this@ItineraryCompareOnMapActivity

        /**
         * A read-only view over itineraries, so it always reflects the current contents.
         */
        val readOnlyItineraries: List<Itinerary> = Collections.unmodifiableList(itineraries)

        override fun getItemCount() = itineraries.size

        /**
         * The mapper's view type feeds both onCreateViewHolder, which picks the view factory, and
         * onBindViewHolder, which maps the type back to a mapper.
         */
        override fun getItemViewType(i: Int) = ItineraryListMapper.forItinerary(itineraries[i]).viewType

        override fun onBindViewHolder(vh: RecyclerView.ViewHolder, i: Int) {
            // The cast holds because onCreateViewHolder always returns a ClickTagHolder.
            val holder = vh as ClickTagHolder
            val itinerary = itineraries[i]

            val mapper = ItineraryListMapper.from(getItemViewType(i))
            mapper.bind(holder, itinerary, null)

            // Real-time data is bound after the static bind. The click listeners below capture
            // position i, which is refreshed on each rebind.
            mapper.bindRealTime(holder, itinerary, realTimeViewModel.lastRealTimeInfo)

            (holder.getViewById(R.id.start_button) as Button).setOnClickListener { view -> startNavigation(view, itinerary, i) }
            (holder.getViewById(R.id.view_route_button) as Button).setOnClickListener { startActivity(ItineraryActivity2.createIntent(activity, itinerary, false, null, false)) }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // attachToRoot is false because the RecyclerView attaches the card itself.
            val root = LayoutInflater.from(parent.context).inflate(R.layout.compare_on_map_card_view, parent, false)
            val itineraryContainer = root.findViewById<ViewGroup>(R.id.itinerary_container)!!
            // The factory for this view type fills the card's itinerary container.
            val container = ItineraryViewFactory.forViewType(viewType).createView(itineraryContainer)

            itineraryContainer.addView(container)

            return ClickTagHolder(root)
        }
    }

    /**
     * Initialized when the activity is constructed, so it already exists when onReady registers
     * it.
     */
    val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            val activity = this@ItineraryCompareOnMapActivity
            val adapter = activity.adapter
            // Positions outside the list are ignored.
            val itinerary = adapter.itineraries.getOrNull(position) ?: return
            val otherItineraries = adapter.readOnlyItineraries

            destinationHeader.text = itinerary.lastLeg.destination.title

            // minus removes the selected itinerary from the list of others. For example, [A, B, C]
            // with B selected gives [A, C].
            activity.mapController.selectItinerary(itinerary, otherItineraries.minus(itinerary), realTimeViewModel.lastRealTimeInfo)
            if (shouldFitBounds) {
                // Frames the whole list, including the selected itinerary.
                activity.mapController.zoomToItineraries(otherItineraries, mapBounds)
            }

            AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.ITINERARY_SELECTED).apply {
                putString(AnalyticsAttributeKey.ITINERARY_GUID, itinerary.id)
                putInt(AnalyticsAttributeKey.ITINERARY_INDEX, position)
                activity.trackEvent(build())
            }
        }
    }

    companion object {

        const val DEFAULT_INDEX = 0
    }
}
