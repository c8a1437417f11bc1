/*
 * Shows a fixed live-data label only when a schedule's first time is real-time, and otherwise
 * hides itself with no text.
 */
package com.cytadex.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import com.cytadex.transit.Schedule
import com.sanjuan.redtulum.R

/** Says whether a schedule's first time is live; hidden when it is not. */
class TimeMetadataView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    fun setSchedule(schedule: Schedule) {
        // The emptiness check comes first, so getFirstTime is never reached for an empty schedule.
        val live = !schedule.isEmpty() && schedule.getFirstTime().isRealTime()
        isVisible = live
        text = if (live) context.getString(R.string.suggest_routes_real_time_metadata) else null
        contentDescription = text
    }
}
