package com.cytadex.extension

import analytics.AnalyticsEvent
import analytics.AnalyticsRecorderOwner
import analytics.AnalyticsSink
import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.Fragment
import com.cytadex.CytadexActivity

/** Reporting analytics events from the screen that a context belongs to. */
object AnalyticsExtensions {
    /** Reports [event] to the flow of the screen that [context] is or wraps; other contexts drop it. */
    @JvmStatic
    fun submit(context: Context, event: AnalyticsEvent) {
        var screen: Context? = context
        while (screen is ContextWrapper && screen !is CytadexActivity && screen !is AnalyticsRecorderOwner) {
            screen = screen.baseContext
        }
        when (screen) {
            is CytadexActivity -> screen.trackEvent(event)
            is AnalyticsRecorderOwner -> screen.analyticsRecorder.report(event)
        }
    }

    /** The activity that [context] is or wraps, or null. */
    @JvmStatic
    fun getActivity(context: Context): android.app.Activity? {
        var current: Context? = context
        while (current is ContextWrapper && current !is android.app.Activity) {
            current = current.baseContext
        }
        return current as? android.app.Activity
    }
}

/** Reports [event] to the flow of the screen that the fragment is on; a detached fragment drops it. */
fun Fragment.trackEvent(event: AnalyticsEvent) {
    context?.let { AnalyticsExtensions.submit(it, event) }
}

/** The fragment's analytics sink, made on first use: it reports each event as [trackEvent] does. */
fun Fragment.injectLazy(): Lazy<AnalyticsSink> = lazy { AnalyticsSink { trackEvent(it) } }

/** The fragment's analytics sink, as [injectLazy] makes it: the name the check-in screens use. */
fun Fragment.analyticsSink(): Lazy<AnalyticsSink> = injectLazy()

/** The fragment's analytics sink, as [injectLazy] makes it. */
val Fragment.fragmentAnalytics: Lazy<AnalyticsSink> get() = injectLazy()

/** Reports [event] to the flow of the screen that the context is or wraps. */
fun Context.submitEvent(event: AnalyticsEvent) = AnalyticsExtensions.submit(this, event)

/** Reports [event] to the flow of the screen that the fragment is on. */
fun Fragment.submitFragmentEvent(event: AnalyticsEvent) = trackEvent(event)
