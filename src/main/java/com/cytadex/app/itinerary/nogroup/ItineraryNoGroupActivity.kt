package com.cytadex.app.itinerary.nogroup

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import com.cytadex.app.itinerary2.ItineraryActivity2
import com.cytadex.core.common.extension.tryStartActivity
import com.cytadex.itinerary.model.Itinerary
import com.cytadex.util.ParcelableMemRef

/**
 * Lists the itineraries handed over under "scheduled_itinerary_list_key", scrolled to the one at
 * "scheduled_itinerary_list_index_key"; a tap opens that itinerary. It closes when the list is
 * gone. The schedules flag ("view_schedules_enabled_key") has no schedule view to enable here.
 */
class ItineraryNoGroupActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val ref = IntentCompat.getParcelableExtra(intent, "scheduled_itinerary_list_key", ParcelableMemRef::class.java)
        val itineraries = (ref?.get() as? List<*>)?.filterIsInstance<Itinerary>()
        if (itineraries.isNullOrEmpty()) {
            finish()
            return
        }
        val listView = ListView(this).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, itineraries.map { itinerary ->
                ItineraryActivity2.itineraryTitle(itinerary) + "\n" +
                    ItineraryActivity2.timeRange(context, itinerary.firstLeg.startTime, itinerary.lastLeg.endTime)
            })
            setOnItemClickListener { _, _, position, _ ->
                tryStartActivity(ItineraryActivity2.createIntent(context, itineraries[position], false, null, false))
            }
        }
        setContentView(listView)
        listView.setSelection(intent.getIntExtra("scheduled_itinerary_list_index_key", 0).coerceIn(0, itineraries.size - 1))
    }
}
