package consent

import android.app.Activity

/** Whether an activity can host the consent UI: one that is finishing or destroyed can't. */
object ConsentEligibility {
    fun isEligible(activity: Activity): Boolean = !activity.isFinishing && !activity.isDestroyed
}
