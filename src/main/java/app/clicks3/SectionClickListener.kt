package app.clicks3

import android.view.View
import com.cytadex.app.linedetail.ui.LineDetailFragment
import holders.ClickTagHolder

/**
 * A press on a stop row of a line whose stops show no schedule (kind 0): the stop goes to the
 * stop list's listener, the line screen, as SwitchClickListener's kind 0 hands it on.
 */
class SectionClickListener(val kind: Int, val adapter: LineStopsAdapter, val holder: ClickTagHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        val listener = adapter.listener ?: return
        (listener as LineDetailFragment).onTagClicked(holder, false)
    }
}
