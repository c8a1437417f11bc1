/*
 * Shows one suggested stop as a tappable dashboard card. Its only input is a StopFragmentParams
 * stored under the "params" argument key, which must be set before the fragment runs.
 * onViewCreated binds the name and star from it, and a tap reads it again to log analytics, send a
 * marketing event and open the stop's details.
 */
package com.cytadex.app.home.dashboard.suggestions.station

import analytics.AnalyticsEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.cytadex.CytadexActivity
import com.cytadex.CytadexFragment
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.stopdetail.StopDetailActivity
import com.cytadex.transit.TransitStop
import com.sanjuan.redtulum.R
import marketing.MarketingEvent

/** The dashboard's stop card: the stop's name, a star for a favourite stop; a tap opens the stop's details. */
class StopSuggestionFragment : CytadexFragment<CytadexActivity>(CytadexActivity::class.java) {

    /**
     * Throws when the fragment has no arguments, and fails on the !! when "params" is missing or
     * not a StopFragmentParams.
     */
    fun requireParams(): StopFragmentParams = requireArguments().getParcelable<StopFragmentParams>("params")!!

    fun requireStop(): TransitStop = requireParams().stop

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.suggestions_stop_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val params = requireParams()
        viewById<TextView>(R.id.title).text = params.stop.name
        viewById<View>(R.id.favorite_icon).isVisible = params.favorite
        // The listener is on the root view, so the whole card is the tap target.
        view.setOnClickListener { onStopClicked() }
    }

    /** A short copy of app.dispatch.ActionClickListener kind 8, which gives way to it once it compiles. */
    private fun onStopClicked() {
        val params = requireParams()
        val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
        builder.putString(AnalyticsAttributeKey.TYPE, "suggested_station")
        builder.putString(AnalyticsAttributeKey.PROVIDER, "suggestions_data_type_station")
        // Source and index come from the params, so each click is attributed to the card's origin
        // and its position in the list.
        builder.putString(AnalyticsAttributeKey.SOURCE, params.source)
        builder.putId(AnalyticsAttributeKey.ID, params.stop.serverId)
        builder.putInt(AnalyticsAttributeKey.SELECTED_INDEX, params.index)
        submit(builder.build())
        val context = requireContext()
        // Sent after the analytics event and before navigation, so both are sent even though the
        // detail screen then opens.
        MarketingEvent.MarketingEventBuilder("smart_card_tap").send(context)
        startActivity(StopDetailActivity.createStartIntent(context, params.stop.serverId, null, null, null))
    }
}
