/*
 * Holds two operands and an integer selector so that one of 18 fixed two-argument actions can be
 * deferred and run later through invoke. Each branch casts first and second to the types it needs,
 * and a mismatch shows up as a ClassCastException only when invoke runs. Selectors 0 to 16 have
 * explicit branches, and every other value falls to the final trigger branch. A secondary
 * constructor takes the same values in a different order and forwards them to the primary one.
 */
package app.braze.bridge

import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle

import com.braze.Braze
import com.braze.models.inappmessage.IInAppMessageZippedAssetHtml
import com.braze.models.outgoing.BrazeProperties
import com.braze.models.push.BrazeNotificationPayload
import com.braze.support.BrazeImageUtils
import com.braze.support.WebContentUtils
import com.braze.ui.inappmessage.utils.BackgroundInAppMessagePreparer
import com.cytadex.app.actions.tom.TripOnMapStopAndLines
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.feature.tripplan.model.TripPlanModel
import com.cytadex.feature.tripplan.model.TripPlanResultItem
import com.cytadex.map.MapFragment
import com.cytadex.transit.TransitStop

import lines.LineGroup

import java.io.File
import java.util.ArrayList

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

/**
 * Runs one of several two-argument actions on [first] and [second], chosen by [selector].
 */
class PairSwitchInvoker(
    @JvmField val selector: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Function0<Any?> {
    /**
     * Most branches pass first and second through in that order. Selectors 7 and 11 reverse them,
     * putting second as the leading argument.
     */
    override fun invoke(): Any? {
        return when (selector) {
            0 -> com.braze.managers.g_2.a(
                first as com.braze.managers.d_2, second as String
            )
            1 -> com.braze.managers.i_2.a(
                first as com.braze.managers.i_2, second as String
            )
            2 -> BackgroundInAppMessagePreparer.a(
                first as IInAppMessageZippedAssetHtml, second as String
            )
            3 -> TripOnMapStopAndLines(
                first as TransitStop, second as ArrayList<*>
            )
            4 -> (first as MapFragment).moveCameraTo(second as LatLonE6)
            // Gives the same result type as selector 3, but the line list comes from the
            // LineGroup's lines instead of being passed in ready-made.
            5 -> TripOnMapStopAndLines(
                first as TransitStop, (second as LineGroup).lines
            )
            6 -> BrazeNotificationPayload.b(
                first as Bundle, second as String
            )
            // first is passed uncast here, as in selector 14, so any object type is accepted for
            // it.
            7 -> com.braze.storage.h0_2.d(
                second as String, first
            )
            8 -> com.braze.storage.p_2.a(
                first as Ref.ObjectRef<*>, second as com.braze.storage.p_2
            )
            9 -> Braze.W0(
                first as Braze, second as String
            )
            10 -> Braze.y0(
                first as Braze, second as com.braze.events.InAppMessageEvent
            )
            11 -> Braze.b(
                second as String, first as BrazeProperties
            )
            12 -> BrazeImageUtils.b(
                first as Uri, second as BitmapFactory.Options
            )
            13 -> WebContentUtils.j(
                first as File, second as String
            )
            14 -> com.braze.support.delegates.a_2.a(first, second as za0.k_2)
            15 -> com.braze.triggers.actions.g_2.a(
                first as com.braze.triggers.actions.g_2, second as com.braze.triggers.events.b_2
            )
            16 -> {
                // Wraps the link item's deep link and analytic values in a LinkAction with false
                // as its third argument and hands it to the callback. The callback's result is
                // discarded, and the branch yields Unit.
                val function = first as Function1<Any?, Any?>
                val item = second as TripPlanResultItem.LinkItem
                function.invoke(TripPlanModel.LinkAction(item.deepLink, item.analytic, false))
                Unit
            }
            else -> com.braze.triggers.managers.f_2.a(
                first as com.braze.triggers.events.b_2, second as Ref.ObjectRef<*>
            )
        }
    }

    /**
     * Takes second first and selector last, then forwards them in primary order. second is typed
     * String here, so this form only fits branches that cast second to String.
     */
    constructor(second: String, first: Any?, selector: Int) : this(selector, first, second)
}
