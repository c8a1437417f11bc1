/*
 * Routes a view click by an integer type code; only type 1 does anything. For type 1 it treats
 * target as an EditFavoriteRouteDialog and action as the name EditText, logs a button-click
 * analytics event, passes the dialog's current route and typed name to OnFavoriteRouteEditListener
 * callbacks, then dismisses the dialog.
 */
package com.cytadex.app.chatbot

import android.view.View
import android.widget.EditText
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.home.dashboard.EditFavoriteRouteDialog
import com.cytadex.extension.trackEvent as reportEvent
import com.cytadex.commons.utils.StringUtils2

// Shared click listener; [type] selects which action runs on [target] with [action]. The other
// kinds are ChatbotClickListener.
class ClickActionListener(val type: Int, val target: Any?, val action: Any?) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            1 -> {
                // These casts throw ClassCastException if a type-1 listener was built with other
                // objects; after them, smart casts let target and action be used directly.
                target as EditFavoriteRouteDialog
                action as EditText
                // The route is read before the callbacks and dismiss run, so listeners get the
                // value the dialog held when Save was clicked.
                val favoriteRoute = target.favoriteRoute.value
                val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                builder.putAttribute(AnalyticsAttributeKey.TYPE, "edit_favorite_route_dialog_save_clicked")
                target.reportEvent(builder.build())
                val name = StringUtils2.asString(action.text)
                target.notifyCallback(EditFavoriteRouteDialog.OnFavoriteRouteEditListener::class.java) {
                    it.onFavoriteRouteEdited(favoriteRoute, name)
                    true
                }
                target.dismiss()
            }
        }
    }
}
