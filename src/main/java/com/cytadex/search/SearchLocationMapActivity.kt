/*
 * Lists the locations passed in the intent by their titles and returns the one the user taps. A
 * missing extra gives an empty list, and a location with a null title shows as an empty row.
 */
package com.cytadex.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import com.cytadex.transit.LocationDescriptor

/**
 * Shows the locations of a search section ("LOCATION_ITEM_EXTRA") and returns the one the user
 * picks under "selected_location_extra" with RESULT_OK.
 */
class SearchLocationMapActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val locations = IntentCompat.getParcelableArrayListExtra(intent, "LOCATION_ITEM_EXTRA", LocationDescriptor::class.java).orEmpty()
        setContentView(ListView(this).apply {
            // Rows follow the order of locations, so the tapped position indexes straight into
            // that list.
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, locations.map { it.title.orEmpty() })
            setOnItemClickListener { _, _, position, _ ->
                setResult(Activity.RESULT_OK, Intent().putExtra("selected_location_extra", locations[position]))
                finish()
            }
        })
    }
}
