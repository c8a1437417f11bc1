package listeners

import android.view.View
import app.clicks3.LineStopsAdapter
import com.cytadex.app.linedetail.ui.LineDetailFragment
import com.cytadex.view.ScheduleView
import holders.ClickTagHolder

/** A press on the selected stop's schedule button (kind 1): the stop goes to the line screen with its details. */
class ScheduleClickListener(val adapter: LineStopsAdapter, val holder: ClickTagHolder, val scheduleView: ScheduleView, val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        val listener = adapter.listener ?: return
        (listener as LineDetailFragment).onTagClicked(holder, true)
    }
}
