@file:JvmName("AnalyticsComposeHelpers")
package app.permissions

import analytics.marketing.AnalyticsListener
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import analytics.AnalyticsRecorderOwner
import app.analytics.compose.AnalyticsEventTracking
import app.analytics.compose.LocalMarketingAnalyticsListener
import app.analytics.flow.LifecycleAnalyticsFlow
import com.cytadex.core.components.CytadexComponentActivity

/**
 * Provides the analytics locals of the given activity to its content.
 *
 * @param activity The activity whose analytics marketing manager and, if available, analytics recorder are provided.
 * @param content A composable lambda object that contains code to be displayed within this activity.
 */
@Composable
fun setActivityContent(activity: CytadexComponentActivity, content: @Composable () -> Unit) {
    // The recorder is passed only when the activity implements AnalyticsRecorderOwner. Otherwise
    // null is passed and that local is left out.
    provideAnalyticsLocals(
        activity.analyticsMarketingManager,
        (activity as? AnalyticsRecorderOwner)?.analyticsRecorder,
        content
    )
}

/**
 * Provides global locals for marketing analytics related verifications and logging utilities which can be used within
 * a composable function using this / its hierarchy (Composables).
 *
 * The analytics recorder local is only provided when [activityFlow] is not null.
 *
 * @param analyticsMarketingManager Global analytics implementation.
 * @param activityFlow The analytics recorder to provide, or null if there is none.
 * @param content Composable lambda object that contains code to be displayed within these locals.
 **/
@Composable
fun provideAnalyticsLocals(
    analyticsMarketingManager: AnalyticsListener,
    activityFlow: LifecycleAnalyticsFlow?,
    content: @Composable () -> Unit
) {
    // listOfNotNull yields zero or one entry. With a null activityFlow the listener local is left
    // out rather than set to null, so readers get its default. The marketing listener local is
    // always provided.
    CompositionLocalProvider(
        *arrayOf(
            LocalMarketingAnalyticsListener provides analyticsMarketingManager,
            *listOfNotNull(activityFlow?.let { AnalyticsEventTracking.ListenerLocal provides it }).toTypedArray()
        ),
        content = content
    )
}

/**
 * Provides the analytics locals of the given fragment to its content.
 *
 * @param fragment The fragment whose analytics marketing manager and, if available, analytics recorder are provided.
 * @param content A composable lambda object that contains code to be displayed within this fragment.
 */
@Composable
fun setFragmentContent(fragment: BaseComposeFragment, content: @Composable () -> Unit) {
    // The recorder is passed only when the fragment implements AnalyticsRecorderOwner. Otherwise
    // null is passed and that local is left out.
    provideAnalyticsLocals(
        fragment.analyticsMarketingManager,
        (fragment as? AnalyticsRecorderOwner)?.analyticsRecorder,
        content
    )
}
