/*
 * Turns a stored trip notification, with its stop and line, into a dashboard card page.
 */
package com.cytadex.app.home.dashboard.suggestions

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.cytadex.app.actions.notifications.TripNotification
import com.cytadex.app.home.dashboard.suggestions.notifications.NotificationFragmentParams
import com.cytadex.app.home.dashboard.suggestions.notifications.TripNotificationSuggestionFragment
import com.cytadex.transit.TransitLine
import com.cytadex.transit.TransitStop

/** The stored trip notification's card: its stop and line, shown by [TripNotificationSuggestionFragment]. */
internal class TripNotificationCard(
    suggestionId: String,
    val tripNotification: TripNotification,
    val stop: TransitStop,
    val line: TransitLine
) : Suggestion(suggestionId) {
    /**
     * Each page gets a fresh fragment whose only argument, under "params", bundles the
     * notification, stop, line, the card's source and its pager position.
     */
    override fun createFragment(position: Int): Fragment = TripNotificationSuggestionFragment().apply {
        arguments = Bundle().apply { putParcelable("params", NotificationFragmentParams(tripNotification, stop, line, source, position)) }
    }
}
