package listeners

import analytics.AnalyticsEvent
import android.view.View
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.extension.trackEvent
import com.cytadex.ticketing.zalririx.ZalririxTicketingManager
import com.cytadex.ticketing.zalririx.intro.ZalririxIntroFragment

/**
 * The check-in intro's continue button: a short copy of kind 17 of app.click2.DispatchingClickListener, which is not
 * in the build. It logs the click, then tells the check-in ticketing manager that the intro is done.
 */
class TaggedClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        if (kind != 17) return
        val fragment = target as ZalririxIntroFragment
        fragment.trackEvent(
            AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                .addAttribute(AnalyticsAttributeKey.TYPE, "lets_swipe_clicked")
                .build()
        )
        ZalririxTicketingManager.getInstance().onIntroCompleted()
    }
}
