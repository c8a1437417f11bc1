/*
 * Fills the activity's leg info panel with the icon, title, subtitle and progress for one leg of a
 * navigable. bindLeg first builds a leg UI model that matches the navigable's type, then copies
 * that model's values into views found under R.id.info. The binder keeps no state between calls
 * apart from the activity it was given.
 */
package com.cytadex.app.navigation

import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sanjuan.redtulum.R
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.cytadex.app.navigation.checkin.Checkin
import com.cytadex.app.navigation.itinerary.ItineraryNavigable
import com.cytadex.navigation.Navigable
import com.cytadex.navigation.event.NavigationProgressEvent
import utils.StringUtils
import utils.ContextColorUtils
import utils.VersionUtils
import legviews.ItineraryLegUiFactory
import checkinviews.CheckinLegUi

class LegItemBinder(private val activity: MultiLegNavActivity) {

    val legClickListener = View.OnClickListener { }

    fun bindLeg(navigable: Navigable, legPosition: Int, event: NavigationProgressEvent) {
        val context = activity
        // Itinerary legs get their UI model through accept with an ItineraryLegUiFactory visitor,
        // which receives the train arrival prediction only when realTimeInfo is non-null. Check-in
        // legs are wrapped directly, and any other navigable type throws. legPosition must be a
        // valid index into the legs, or the lookup fails.
        val leg = when (navigable) {
            is ItineraryNavigable -> navigable.itinerary.legs[legPosition].accept(
                ItineraryLegUiFactory(
                    context,
                    navigable,
                    event,
                    navigable.config,
                    navigable.realTimeInfo?.trainArrivalPrediction
                )
            )
            is Checkin -> CheckinLegUi(
                context,
                navigable.legs[legPosition],
                navigable,
                event,
                navigable.config
            )
            else -> throw UnsupportedOperationException("Unknown navigable type: ${navigable.javaClass.simpleName}")
        }

        val legInfoView: View = activity.findViewById(R.id.info)
        val iconView: ImageView = legInfoView.findViewById(R.id.icon)
        iconView.setImageResource(leg.getIconResId())

        val titeView: TextView = legInfoView.findViewById(R.id.title)
        // A leg with no title yet shows the loading text instead of an empty view.
        titeView.text = leg.title ?: context.getText(com.sanjuan.redtulum.R.string.loading)

        val subtitleView: TextView = legInfoView.findViewById(com.sanjuan.redtulum.R.id.subtitle)
        val subtitlePart1 = leg.getPrimarySubtitle()
        val subtitlePart2 = leg.getSecondarySubtitle()
        // Subtitle mode 4 joins the two parts with a plain space, and every other mode uses the
        // dot delimiter string.
        val subtitleDelimeter = if (leg.getSubtitleMode() != 4) context.getString(com.sanjuan.redtulum.R.string.string_list_delimiter_dot) else " "
        subtitleView.text = StringUtils.join(subtitleDelimeter, subtitlePart1, subtitlePart2)

        val subtitleColor = leg.getSubtitleColor()
        // When the leg gives no subtitle color, the theme's colorOnSurface is used so the text
        // still has a resolved color.
        subtitleView.setTextColor(
            subtitleColor ?: ContextColorUtils.resolveAttribute(context, R.attr.colorOnSurface).data
        )

        val progressBar: LinearProgressIndicator = legInfoView.findViewById(com.sanjuan.redtulum.R.id.progress_bar)
        // Converting the remaining value to Float makes the division fractional, so the result is
        // the completed share as a percentage. For example, a remaining value of 30 out of a total
        // of 120 gives (1 - 0.25) * 100 = 75.
        val progress = ((1 - navigable.remainingProgress(event).toFloat() / navigable.totalProgress()) * 100).toInt()
        // The animated setProgress(Int, Boolean) overload is used only from API 24 upward, and
        // older versions set the value without animation.
        if (VersionUtils.isAtLeast(24)) progressBar.setProgress(progress, true) else progressBar.progress = progress
    }

    fun checkPictureInPictureSupport() {
        if (Build.VERSION.SDK_INT >= 31) {
            // The result is not used
            activity.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
        }
    }
}
