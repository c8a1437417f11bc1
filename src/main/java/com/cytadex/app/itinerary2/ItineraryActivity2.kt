package com.cytadex.app.itinerary2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.Menu
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import analytics.AnalyticsEvent
import analytics.AnalyticsRecorderOwner
import app.analytics.config.FlowConfig
import app.transit.selection.ItinerarySelectionController
import com.cytadex.CytadexApplication
import com.cytadex.CytadexBaseComponentActivity
import com.cytadex.analytics.AnalyticsFlowKey
import com.cytadex.app.shrotcuts.ShortcutAbTest
import com.cytadex.extension.createAnalyticsRecorder
import com.cytadex.map.MapFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.sanjuan.redtulum.R
import androidx.core.content.IntentCompat
import com.cytadex.itinerary.model.Itinerary
import com.cytadex.app.itinerary2.view.leg.walk.ItineraryWalkLegView
import com.cytadex.itinerary.model.leg.Leg
import com.cytadex.itinerary.model.leg.WalkLeg
import com.cytadex.util.time.Time
import config.AppConfiguration
import java.util.Date

/**
 * Shows the itinerary it is handed on a map, under a bottom sheet that holds where it goes from and
 * to, its favourite button and each leg, in its own leg view where the leg has one (a walk), else
 * with its times and ends. The map keeps the itinerary clear of the sheet. Without an itinerary it
 * closes.
 */
class ItineraryActivity2 : CytadexBaseComponentActivity(), AnalyticsRecorderOwner {

    override val analyticsRecorder = createAnalyticsRecorder(FlowConfig({ AnalyticsFlowKey.ITINERARY_ACTIVITY }))
    val viewModel: ItineraryViewModel by viewModels()
    var itinerary: Itinerary? = null
    var mapController: ItinerarySelectionController? = null
    lateinit var mapFragment: MapFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val itinerary = IntentCompat.getParcelableExtra(intent, EXTRA_ITINERARY, Itinerary::class.java)
        if (itinerary == null) {
            finish()
            return
        }
        this.itinerary = itinerary
        viewModel.itinerary = itinerary
        setContentView(R.layout.itinerary_activity2)
        setSupportActionBar(findViewById<Toolbar>(R.id.tool_bar))
        mapFragment = supportFragmentManager.findFragmentById(R.id.map_fragment) as MapFragment
        mapController = ItinerarySelectionController(mapFragment).apply { selectItinerary(itinerary, emptyList(), null) }
        findViewById<TextView>(R.id.title)!!.text = IntentBuilder.itineraryTitle(itinerary)
        findViewById<LinearLayout>(R.id.legs)!!.apply {
            itinerary.legs.forEachIndexed { index, leg -> addView(legView(itinerary, leg, index)) }
        }
        val favoriteButton = findViewById<View>(R.id.favorite_button)!!
        favoriteButton.setOnClickListener(FavoriteButtonClickListener(this))
        // The button stands for the route's favourite state, and takes taps again once it is known.
        viewModel.favoriteRouteId.observe(this) { routeId ->
            favoriteButton.isActivated = routeId != null
            favoriteButton.isEnabled = true
        }
        val sheet = findViewById<View>(R.id.bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(sheet)
        behavior.addBottomSheetCallback(ItineraryBottomSheetCallback(this, behavior))
        val binding = BottomSheetBinding(this, sheet, behavior, sheet.findViewById(R.id.header)!!)
        sheet.addOnLayoutChangeListener(BottomSheetLayoutListener(binding))
        sheet.addOnLayoutChangeListener(PeekHeightLayoutListener(binding))
    }

    /**
     * The shortcut item, shown to the users in the shortcut test, whose icon animates on the first layout until its tracking condition
     * is marked, whose genie shows once and whose click opens the shortcut sheet. The screens that open this one load the configuration;
     * without it the item is hidden.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.itinerary_menu, menu)
        val shortcutItem = menu.findItem(R.id.shortcut_screen_action)!!
        val configuration = CytadexApplication.instance.appDataManager.findPart("CONFIGURATION", false) as AppConfiguration?
        shortcutItem.isVisible = ShortcutAbTest.isInTest(configuration)
        if (configuration != null) shortcutItem.setOnMenuItemClickListener(ShortcutMenuItemClickListener(this, configuration))
        val observer = window.decorView.viewTreeObserver
        observer.addOnGlobalLayoutListener(ShortcutGlobalLayoutListener(observer, shortcutItem, this))
        return true
    }

    /**
     * Pads the map's bottom by the part of the screen that the sheet covers: by its state once it rests (the sheet is laid out
     * at the top before the behaviour moves it), else by where it is.
     */
    fun updateMapPadding(sheet: View, behavior: BottomSheetBehavior<View>) {
        val covered = when (behavior.state) {
            BottomSheetBehavior.STATE_HIDDEN -> 0
            BottomSheetBehavior.STATE_COLLAPSED -> behavior.peekHeight
            BottomSheetBehavior.STATE_EXPANDED -> sheet.height
            else -> (sheet.parent as View).height - sheet.top
        }
        mapFragment.setMapPadding(0, 0, 0, maxOf(0, covered))
    }

    fun recordEvent(event: AnalyticsEvent) = analyticsRecorder.addEvent(event)

    /** The leg's own view where the leg has one, else a row of its times and ends. */
    private fun legView(itinerary: Itinerary, leg: Leg, index: Int): View = when (leg) {
        is WalkLeg -> ItineraryWalkLegView(this).apply { bindLeg(itinerary, leg, index) }
        else -> TextView(this).apply { text = IntentBuilder.legText(context, leg) }
    }

    companion object IntentBuilder {
        private const val EXTRA_ITINERARY = "itinerary"

        /**
         * Opens [itinerary]. The callers' shared flag, leg types and booking button flag are not
         * read by this screen, which has no sharing, filter nor booking.
         */
        @JvmStatic
        fun createIntent(context: Context, itinerary: Itinerary, isShared: Boolean, types: Set<Int>?, hideBookingButton: Boolean): Intent =
            Intent(context, ItineraryActivity2::class.java).putExtra(EXTRA_ITINERARY, itinerary)

        /** "Origin → Destination" of the first and last legs. */
        fun itineraryTitle(itinerary: Itinerary): String =
            "${itinerary.firstLeg.origin.title.orEmpty()} → ${itinerary.lastLeg.destination.title.orEmpty()}"

        /** A leg as "start–end  origin → destination". */
        fun legText(context: Context, leg: Leg): String =
            "${timeRange(context, leg.startTime, leg.endTime)}  ${leg.origin.title.orEmpty()} → ${leg.destination.title.orEmpty()}"

        /** "start–end" in the device's time format. */
        fun timeRange(context: Context, start: Time, end: Time): String {
            val format = DateFormat.getTimeFormat(context)
            return "${format.format(Date(start.timeMillis))}–${format.format(Date(end.timeMillis))}"
        }
    }
}
