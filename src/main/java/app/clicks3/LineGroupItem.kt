package app.clicks3

import android.view.View
import com.cytadex.app.linedetail.ui.LineDetailFragment
import holders.ClickTagHolder

/** A press on a stop row (kind 0): the line screen selects that stop, as ViewClickDispatcher's kind 0 does. */
class LineGroupItem(val kind: Int, val adapter: LineStopsAdapter, val holder: ClickTagHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        val listener = adapter.listener ?: return
        (listener as LineDetailFragment).onTagClicked(holder, false)
    }
}
