/*
 * Shows an editable name for a favorite route, prefilled from the route, with the keyboard forced
 * open. The route comes only from the fragment arguments and is read lazily on first use, so the
 * arguments must be set before the view is built. Each onStart logs a content-shown event, and the
 * save button is handed to a ClickActionListener instead of being handled here.
 */
package com.cytadex.app.home.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import app.base.DefaultCompatDialogFragment
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.chatbot.ClickActionListener
import com.cytadex.app.useraccount.manager.favorites.FavoriteRoute
import com.cytadex.commons.extension.getParcelableCompat
import com.cytadex.extension.trackEvent as logEvent
import com.cytadex.tripplanner.TripPlannerRoute
import com.sanjuan.redtulum.R
import analytics.AnalyticsEvent
import kotlin.LazyThreadSafetyMode

class EditFavoriteRouteDialog : DefaultCompatDialogFragment() {

    /**
     * Callback carrying the edited route and the entered name, which may be null.
     */
    interface OnFavoriteRouteEditListener {
        public fun onFavoriteRouteEdited(route: FavoriteRoute, favoriteName: String?)
    }

    /**
     * Reads the "favoriteRoute" parcelable from the arguments on first access and throws
     * IllegalStateException when the arguments or the key are missing. NONE mode does no locking,
     * so read it only from the main thread.
     */
    @JvmField
    val favoriteRoute = lazy(LazyThreadSafetyMode.NONE) {
        checkNotNull(arguments?.getParcelableCompat("favoriteRoute", FavoriteRoute::class.java)) {
            "Have you used ${EditFavoriteRouteDialog::class.java.simpleName} newInstance(...)?"
        }
    }
    private val route by favoriteRoute

    override fun onCreateDialog(savedInstanceState: Bundle?) = super.onCreateDialog(savedInstanceState).apply {
        // The soft keyboard opens together with the dialog window; if there is no window yet,
        // nothing is set.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.edit_favorite_route_dialog_fragment, container, false)

    override fun onStart() {
        super.onStart()

        // Runs on every onStart, so each return to the visible dialog logs another event.
        val builder = AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN)
        builder.setString(AnalyticsAttributeKey.TYPE, "edit_favorite_route_dialog")
        logEvent(builder.build())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reading route here is the first use of the lazy argument. The fallback casts route.value
        // to TripPlannerRoute only when name is null.
        val favoriteNameView: EditText = view.findViewById<EditText>(R.id.favorite_name_edit_text)!!
        // Fall back to the destination's title when the route has no custom name
        favoriteNameView.setText(route.name ?: (route.value as TripPlannerRoute).destination.title)

        val saveButton: Button = view.findViewById<Button>(R.id.save_button)!!
        saveButton.setOnClickListener(ClickActionListener(1, this, favoriteNameView))
    }
}
