package com.cytadex.app.itinerary2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import com.cytadex.itinerary.model.Itinerary
import com.cytadex.app.itinerary2.view.leg.walk.ItineraryWalkLegView
import com.cytadex.itinerary.model.leg.Leg
import com.cytadex.itinerary.model.leg.WalkLeg
import com.cytadex.util.time.Time
import java.util.Date

/**
 * Shows the itinerary it is handed: where it goes from and to, and each leg, in its own leg view
 * where the leg has one (a walk), else with its times and ends. Without an itinerary it closes.
 */
class ItineraryActivity2 : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val itinerary = IntentCompat.getParcelableExtra(intent, EXTRA_ITINERARY, Itinerary::class.java)
        if (itinerary == null) {
            finish()
            return
        }
        val header = TextView(this).apply { text = IntentBuilder.itineraryTitle(itinerary) }
        val legs = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            itinerary.legs.forEachIndexed { index, leg -> addView(legView(itinerary, leg, index)) }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(header)
            addView(ScrollView(context).apply { addView(legs) }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
    }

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
