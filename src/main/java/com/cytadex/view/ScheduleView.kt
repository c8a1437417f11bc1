package com.cytadex.view

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.cytadex.transit.Schedule
import com.cytadex.util.time.Time

/**
 * A stop's next departure of a line: the line ([lineView], which the line's presenter fills) and
 * the first time of the schedule at or after the reference time. The listener hears each new schedule.
 */
class ScheduleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /** What the view shows. */
    class State(@JvmField val schedule: Schedule, @JvmField val referenceTime: Time)

    fun interface Listener {
        fun onScheduleChanged(state: State)
    }

    @JvmField
    val lineView = TextView(context)

    private val timeView = TextView(context)
    private var listener: Listener? = null

    init {
        orientation = HORIZONTAL
        addView(lineView)
        addView(timeView)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setSchedule(schedule: Schedule, referenceTime: Time) {
        val next = schedule.getFirstTimeFrom(referenceTime.timeMillis)
        timeView.text = if (next == null) "" else DateFormat.getTimeFormat(context).format(next.timeMillis)
        contentDescription = timeView.text
        listener?.onScheduleChanged(State(schedule, referenceTime))
    }
}
