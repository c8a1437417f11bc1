package intro

import android.content.Intent
import android.view.View
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.intro.UserCreationFailureActivity
import com.cytadex.feature.settings.metro.select.SelectMetroActivity

/** The buttons of the user creation failure screen: 0 picks a metro, 1 tries the user creation again. */
class IntroClickListener(private val activity: UserCreationFailureActivity, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        if (kind == 0) {
            activity.onChangeMetroClicked()
            activity.startActivityForResult(Intent(activity, SelectMetroActivity::class.java),
                UserCreationFailureActivity.REQUEST_SELECT_METRO)
        } else {
            activity.trackEvent(AnalyticsEvent(AnalyticsEventKey.USER_CREATION_RETRY_CLICKED))
            val application = CytadexAppApplication.getInstance()
            // The user context is dropped so that the target screen loads it, and creates the user, anew.
            application.appDataManager.invalidate("USER_CONTEXT")
            application.restart(activity.createRetryIntent(), activity)
        }
    }
}
