/*
 * Shows a home-dashboard card for the user's trip notification: a header whose wording depends on
 * whether the notification has started, the stop with walking distance and time, the notified
 * line's live arrival, and buttons for trip-on-map, cancel and reschedule. The notification, stop
 * and line are all read lazily from one parcelable argument stored under "params". The view
 * model's arrivals stream fills the line row, and arrivals are requested both when the view is
 * created and on each resume. A favorites listener is attached while the fragment is resumed and
 * detached on pause, keeping the star decorations on the stop and line rows in step with the
 * user's favorites. Cancelling goes through an alert dialog, and a positive answer sends an
 * unsubscribe request, then clears the stored notification.
 */
package com.cytadex.app.home.dashboard.suggestions.notifications

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isInvisible
import androidx.fragment.app.viewModels
import genies.GenieTracker
import app.base.MetroContext
import app.favorites.FavoritesProvider
import app.request.ErrorDialogs
import com.cytadex.CytadexFragment
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.actions.notifications.TripNotification
import com.cytadex.app.actions.notifications.TripNotificationManager
import com.cytadex.app.actions.tom.ServerIdPairSnapshotLoader
import com.cytadex.app.actions.tom.TripOnMapEntryPointHelper
import com.cytadex.app.home.HomeActivity
import com.cytadex.app.stopdetail.StopDetailActivity
import com.cytadex.app.useraccount.manager.UserAccountManager
import com.cytadex.app.useraccount.manager.favorites.FavoriteLineGroup
import com.cytadex.app.useraccount.manager.favorites.FavoriteStop
import com.cytadex.commons.request.awaitResponse
import com.cytadex.commons.utils.UiUtils
import com.cytadex.design.view.list.ListItemView
import com.cytadex.genies.Genie
import com.cytadex.transit.TransitLine
import com.cytadex.transit.TransitStop
import com.cytadex.network.model.ServerId
import linedetail.LineArrival
import com.cytadex.util.DistanceUtils
import com.sanjuan.redtulum.R
import config.AppConfiguration
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.launch
import location.UserContext
import subscriptions.UnsubscribeRequest
import subscriptions.UnsubscribeResponse
import com.cytadex.commons.utils.StringUtils2
import analytics.AnalyticsEvent

class TripNotificationSuggestionFragment : CytadexFragment<HomeActivity>(HomeActivity::class.java) {
    /**
     * Read on first use, and it throws a null-pointer exception if the arguments lack a "params"
     * entry. NONE mode does no locking; the lifecycle callbacks and click handlers that read these
     * values run on the main thread.
     */
    private val params by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getParcelable<NotificationFragmentParams>("params")!!
    }
    private val notification: TripNotification by lazy(LazyThreadSafetyMode.NONE) {
        params.notification
    }
    private val stop by lazy(LazyThreadSafetyMode.NONE) { params.stop }
    private val line by lazy(LazyThreadSafetyMode.NONE) { params.line }
    private val viewModel by viewModels<TripNotificationViewModel>()
    /**
     * Non-null only from a successful registerFavoritesListener until the next onPause. That
     * method's null check keeps a second listener from being added when both onViewCreated and
     * onResume call it.
     */
    private var favoritesListener: FavoritesChangeListener? = null

    /**
     * CONFIGURATION and USER_ACCOUNT are the parts read below through getAppDataPart, for walking
     * speed and favorites.
     */
    override val appDataPartKeys: Set<String>
        get() = setOf("METRO_CONTEXT", "CONFIGURATION", "USER_ACCOUNT")

    /**
     * Sends every favorites change to the matching icon update. It keeps the provider it was added
     * to, so onPause can remove it from that same provider.
     */
    private inner class FavoritesChangeListener(val favoritesManager: FavoritesProvider) :
        FavoritesProvider.FavoriteStopListener, FavoritesProvider.FavoriteLineGroupListener {
        override fun onStopAdded(stop: FavoriteStop) {
            updateStopFavoriteIcon(favoritesManager)
        }

        override fun onStopRemoved(stop: FavoriteStop) {
            updateStopFavoriteIcon(favoritesManager)
        }

        override fun onLineGroupAdded(lineGroup: FavoriteLineGroup) {
            updateLineFavoriteIcon(favoritesManager)
        }

        override fun onLineGroupRemoved(lineGroup: FavoriteLineGroup) {
            updateLineFavoriteIcon(favoritesManager)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.suggestions_trip_notification_fragment, container, false)

    override fun onViewCreated(view: View) {
        // header
        val headerView = view.requireViewById<TextView>(R.id.header)
        // Before activationTime the card shows the future-tense title, and from that moment the
        // live title. The choice is made once per view creation.
        val currentTime = System.currentTimeMillis()
        headerView.setText(
            if (currentTime < notification.activationTime) R.string.live_arrival_update_future_smart_card_title
            else R.string.live_arrival_update_smart_card_title
        )

        // stop view
        val stopView = view.requireViewById<ListItemView>(R.id.stop_view)
        stopView.title = stop.getName()

        // walking distance to stop
        val config = getAppDataPart<AppConfiguration>("CONFIGURATION")
        val context = requireContext()
        val distanceToUserInMeters = UserContext.getDistanceToUser(context, stop.getLocation())
        // A negative distance is treated as unknown, so the subtitle gets null instead of a
        // distance.
        val distanceText: SpannableStringBuilder? =
            if (distanceToUserInMeters < 0) null else {
                // The rounded value is used only for the displayed distance text.
                val distanceToUserInMetersRounded = DistanceUtils.roundDistance(context, distanceToUserInMeters).toInt()
                val distanceToUserText = DistanceUtils.formatDistance(
                    context,
                    context.getSystemService("metro_context") as MetroContext?,
                    distanceToUserInMetersRounded
                )
                // Walking minutes use the unrounded distance and round up. For example, 250 m at a
                // configured 1.2 m/s is 250 / 1.2 ≈ 208.3 s, which is ≈ 3.47 min, and ceil gives
                // 4.
                val walkingTimeMinutes = kotlin.math.ceil(
                    distanceToUserInMeters / config.get(AppConfiguration.DEFAULT_WALKING_SPEED_M_SEC).toFloat() / 60
                ).toInt()
                val delimiterSpan = StringUtils2.createThemeTextAppearanceSpan(
                    requireContext(),
                    R.attr.textAppearanceCaption,
                    R.attr.colorOnSurfaceEmphasisHigh
                )
                // Builds distance, dot, minutes. Only the dot delimiter carries the caption span,
                // and EXCLUSIVE_EXCLUSIVE keeps that span from spreading to the minutes text
                // appended after it.
                SpannableStringBuilder().apply {
                    append(distanceToUserText)
                    append(getString(R.string.string_list_delimiter_dot), delimiterSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    append(getString(R.string.walking_minutes, walkingTimeMinutes))
                }
            }
        stopView.setSubtitle(distanceText)

        // stop icon
        stopView.setIcon(stop.getIcon())
        stopView.setOnClickListener {
            startActivity(
                StopDetailActivity.createStartIntent(requireContext(), stop.serverId, null, stop, null)
            )
        }

        // arrivals view
        viewModel.arrivals.observe(viewLifecycleOwner, Observer { arrivals ->
            val now = System.currentTimeMillis()
            val entity = notification.takeUnless { now < it.activationTime || it.expirationTime < now }
                ?: return@Observer
            val targetLine = line
            // Arrivals are nested collections; flattening them finds the first arrival whose live
            // trip maps to the notified line. A null list and a list with no match both give null.
            val optionalLiveArrival = arrivals?.asSequence()?.flatten()?.find {
                targetLine == RealTimeRepository.getTransitLine(it.liveTrip, null)
            }
            // isInvisible hides the label but keeps its space in the layout.
            view.requireViewById<TextView>(R.id.updated_text).isInvisible = optionalLiveArrival == null
            optionalLiveArrival?.also {
                populateLineView(
                    view.requireViewById(R.id.line_view),
                    it,
                    stop.getServerId(),
                    params.source,
                    params.index,
                    entity.activationTime
                )
            }
        })
        // First request for arrivals. onResume requests again, so the card's first display
        // refreshes twice.
        viewModel.refreshLineArrivals(notification.stopId, notification.lineId)
        // trip on map
        val dataProvider = { notification.lineId to notification.stopId }
        TripOnMapEntryPointHelper(this, ServerIdPairSnapshotLoader(dataProvider), params.source, false).bind(
            view.requireViewById<Button>(R.id.trip_on_map_button)
        )
        // cancel button
        view.requireViewById<Button>(R.id.cancel_button).setOnClickListener {
            showAlertDialog(
                R.string.live_arrival_update_cancel_dialog_title,
                R.string.live_arrival_update_cancel_dialog_message,
                R.string.dialog_yes,
                R.string.dialog_no,
                tag = "cancel_notification_dialog_tag"
            )
        }

        // update notification button
        view.requireViewById<Button>(R.id.schedule_button).setOnClickListener {
            view.context.startActivity(
                TripNotificationActivity.createIntent(requireContext(), stop, line, params.source)
            )
        }
        // During first view creation the fragment is not yet resumed, so this returns early; the
        // call in onResume does the registration.
        registerFavoritesListener()
    }

    override fun onResume() {
        super.onResume()
        val currentTime = System.currentTimeMillis()
        // An expired notification is removed from storage each time the card resumes.
        if (currentTime >= notification.expirationTime) {
            TripNotificationManager.setTripNotification(requireContext(), null)
        }
        trackEvent(AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN).run {
            put(AnalyticsAttributeKey.TYPE, "suggestions_data_type_notifications")
            put(AnalyticsAttributeKey.SOURCE, params.source)
            put(AnalyticsAttributeKey.SELECTED_INDEX, params.index)
            put(AnalyticsAttributeKey.STOP_ID, stop.serverId)
            put(AnalyticsAttributeKey.LINE_ID, line.serverId)
            put(AnalyticsAttributeKey.TIME, notification.activationTime)
            build()
        })
        viewModel.refreshLineArrivals(notification.stopId, notification.lineId)
        // view is null when the fragment has no view; then no hint is shown. The hint is anchored
        // to the card view and is passed 26 dp converted to pixels, and 0.
        view?.let { view ->
            GenieTracker.instance.show(
                Genie.LIVE_ARRIVAL_SUGGESTION_CARD,
                view.requireViewById<View>(R.id.card_view),
                requireCytadexActivity(),
                UiUtils.dpToPx(requireContext(), 26f).toInt(),
                0
            )
        }
        // Calling here as well lets the listener be added once the fragment is resumed. The guards
        // make repeat calls do nothing.
        registerFavoritesListener()
    }

    /**
     * Every branch returns true: all three cancel-dialog cases, and other tags after the
     * superclass handles them.
     */
    override fun onAlertDialogButtonClicked(tag: String?, which: Int, args: Bundle): Boolean {
        return if (tag == "cancel_notification_dialog_tag") when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                trackButtonClick("trip_notification_cancellation_confirm_clicked", line, stop)
                // lifecycleScope cancels the request if the fragment is destroyed first. Failures
                // arrive as a Result, not a thrown exception.
                lifecycleScope.launch {
                    val result = sendUnsubscribeRequest()
                    val error = result.exceptionOrNull()
                    if (error != null) {
                        showErrorDialog(ErrorDialogs.create(requireContext(), null, error))
                        trackCancellation("error", error.message)
                        return@launch
                    }
                    // Reached only on success. The stored notification is cleared, a long toast
                    // confirms it, and the success is tracked.
                    val context = requireContext()
                    TripNotificationManager.setTripNotification(context, null)
                    val message = getString(R.string.live_arrival_update_cancel_success)
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                    trackCancellation("success", null)
                }
                true
            }
            DialogInterface.BUTTON_NEGATIVE -> {
                trackButtonClick("trip_notification_cancellation_dismiss_clicked", line, stop)
                true
            }
            else -> true
        } else {
            super.onAlertDialogButtonClicked(tag, which, args)
            true
        }
    }

    /**
     * Dismissing any dialog without pressing a button is tracked as the same dismiss click as the
     * No button.
     */
    override fun onAlertDialogCancelled(tag: String?, args: Bundle) {
        trackButtonClick("trip_notification_cancellation_dismiss_clicked", line, stop)
    }

    /**
     * runCatching turns anything awaitResponse throws into a failed Result, which the caller
     * checks with exceptionOrNull.
     */
    private suspend fun sendUnsubscribeRequest(): Result<UnsubscribeResponse> {
        return runCatching {
            UnsubscribeRequest(requestContext, line.serverId, stop.serverId).awaitResponse()
        }
    }

    /** The notified line's row: its number and destination, and the minutes until its live arrival. */
    private fun populateLineView(lineView: ListItemView, arrival: LineArrival, stopId: ServerId, source: String, index: Int, activationTime: Long) {
        // Line number and destination are joined by a space, and whichever of them is null is
        // skipped.
        lineView.title = listOfNotNull(line.number, line.destination).joinToString(" ")
        // Whole minutes until departure, truncated and floored at zero. A departure 150 000 ms
        // away gives 2, and one already past gives 0.
        val minutes = maxOf(0L, (arrival.departureTime - System.currentTimeMillis()) / 60_000L)
        lineView.setSubtitle(getString(R.string.live_arrival_minutes, minutes.toInt()))
    }

    private fun registerFavoritesListener() {
        // Adds the listener at most once, and only when the fragment is resumed and its app data
        // is loaded. Both icons are then set from the current favorites state, without waiting for
        // a change event.
        if (!isResumed || !areAppDataPartsLoaded() || favoritesListener != null) return
        val userAccountManager: UserAccountManager = getAppDataPart("USER_ACCOUNT")
        val favoritesManager = userAccountManager.favoritesProvider
        FavoritesChangeListener(favoritesManager).also {
            favoritesListener = it
            favoritesManager.addStopListener(it)
            favoritesManager.addLineGroupListener(it)
        }
        updateStopFavoriteIcon(favoritesManager)
        updateLineFavoriteIcon(favoritesManager)
    }

    override fun onPause() {
        super.onPause()
        // Removing the listener from its stored provider and clearing the field lets the next
        // onResume add a new listener.
        favoritesListener?.also {
            it.favoritesManager.removeStopListener(it)
            it.favoritesManager.removeLineGroupListener(it)
        }
        favoritesListener = null
    }

    private fun updateStopFavoriteIcon(favoritesManager: FavoritesProvider) {
        // Does nothing when there is no view. Non-favorites get 0 in place of the star drawable.
        val listItemView = view?.findViewById<ListItemView>(R.id.stop_view) ?: return
        val iconRes =
            if (favoritesManager.isFavoriteStop(stop.getServerId())) R.drawable.ic_star_12_favorite else 0
        listItemView.setIconTopStartDecorationDrawable(iconRes)
    }

    private fun updateLineFavoriteIcon(favoritesManager: FavoritesProvider) {
        val listItemView = view?.findViewById<ListItemView>(R.id.line_view) ?: return
        // Favorite status is checked by the line's group id, matching the line-group add and
        // remove events that trigger this update.
        val iconRes =
            if (favoritesManager.isFavoriteLine(line.lineGroup.serverId)) R.drawable.ic_star_12_favorite else 0
        listItemView.setIconStartDecorationDrawable(iconRes)
    }

    /**
     * Records the outcome of a cancellation. The error message is added through putOptional only
     * when it is non-null.
     */
    private fun trackCancellation(type: String, errorMessage: String?) {
        trackEvent(AnalyticsEvent.Builder(AnalyticsEventKey.TRIP_NOTIFICATIONS_CANCELLATION).run {
            put(AnalyticsAttributeKey.TYPE, type)
            put(AnalyticsAttributeKey.PROVIDER, "suggestions_data_type_notifications")
            put(AnalyticsAttributeKey.SOURCE, params.source)
            put(AnalyticsAttributeKey.LINE_ID, line.serverId)
            put(AnalyticsAttributeKey.STOP_ID, stop.serverId)
            put(AnalyticsAttributeKey.SELECTED_INDEX, params.index)
            put(AnalyticsAttributeKey.TIME, notification.activationTime)
            putOptional(AnalyticsAttributeKey.ERROR_MESSAGE, errorMessage)
            build()
        })
    }

    /**
     * Line and stop are nullable and are added only when present. The current callers pass the
     * fragment's own line and stop.
     */
    private fun trackButtonClick(type: String, line: TransitLine?, stop: TransitStop?) {
        trackEvent(AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK).run {
            put(AnalyticsAttributeKey.TYPE, type)
            put(AnalyticsAttributeKey.PROVIDER, "suggestions_data_type_notifications")
            put(AnalyticsAttributeKey.SOURCE, params.source)
            putOptional(AnalyticsAttributeKey.LINE_ID, line?.serverId)
            putOptional(AnalyticsAttributeKey.STOP_ID, stop?.serverId)
            put(AnalyticsAttributeKey.SELECTED_INDEX, params.index)
            put(AnalyticsAttributeKey.TIME, notification.activationTime)
            build()
        })
    }
}
