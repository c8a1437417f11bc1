/*
 * Wraps a fixed pair of untyped values and an integer kind as a Function0, so each call runs the
 * one action that kind selects. On invoke, the when block casts `first` and `second` to the types
 * that case expects and either returns the called function's result or performs a side effect and
 * returns Unit or null. Any kind other than 0 to 8 falls to the else branch. A pair that does not
 * match its kind fails with a ClassCastException at invoke time, not at construction.
 */
package app.braze.bridge

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View

import com.braze.support.BrazeImageUtils
import com.cytadex.app.compare.ItineraryCompareOnMapActivity
import com.cytadex.core.common.extension.tryStartActivity

import kotlin.Unit
import kotlin.jvm.functions.Function0

class SwitchedBinaryFunction0(val kind: Int, val first: Any?, val second: Any?) :
    Function0<Any?> {
    /**
     * Fixes kind 8 and stores the text as `first` and the uri as `second`, so case 8 must pass
     * them back in swapped order.
     */
    constructor(uri: Uri, text: String) : this(8, text, uri)

    override fun invoke(): Any? {
        when (kind) {
            0 -> return com.braze.managers.g_2.a(first as String, second as View)
            1 -> {
                // Gets the hub from the source's context, so it is the same hub instance the
                // receiver was registered with.
                val context = (first as premium.PremiumBroadcastSource).context
                val receiver = second as BroadcastReceiver
                localbroadcast.LocalBroadcastHub.getInstance(context).unregisterReceiver(receiver)
                return Unit
            }

            // Builds a VIEW intent on the ticket state's action URI, adding the terms-of-use URL
            // and action strings from resources as the "url" and "t" query parameters.
            2 -> {
                val context = first as Context
                // setPackage limits resolution to this app's own package, so no other app can
                // receive the intent.
                val uri = (second as com.cytadex.feature.ticketing.sms.SmsTicketsUiState).actionUri
                context.tryStartActivity(
                    Intent(Intent.ACTION_VIEW, uri.buildUpon()
                        .appendQueryParameter("url", context.getString(com.sanjuan.redtulum.R.string.terms_of_use_url))
                        .appendQueryParameter("t", context.getString(com.sanjuan.redtulum.R.string.ataf_terms_of_use_action))
                        .build()
                    )
                        .setPackage(context.packageName)
                )
                return Unit
            }

            3 -> {
                (first as handlers.ActionHandler).handle(second as handlers.Action)
                return Unit
            }

            4 -> return com.braze.models.outgoing.event.a_2.b(first as String, second as Array<String>)
            5 -> return com.braze.requests.d_2.b(first as com.braze.requests.d_2, second as List<*>)
            6 -> {
                // requireContext throws if the fragment is not attached, so this case only works
                // while the fragment is added.
                val fragment = first as comparison.ComparisonFragment
                val itineraries = second as comparison.ComparisonGroup

                val context = fragment.requireContext()
                val list = comparison.ComparisonMapper.toItineraryList(itineraries)
                val intent = Intent(context, ItineraryCompareOnMapActivity::class.java)
                // putParcelableArrayListExtra takes an ArrayList, hence the conversion of the
                // mapped list.
                intent.putParcelableArrayListExtra("itineraries", listutil.ListUtils.asArrayList(list))
                fragment.startActivity(intent)
                // Returns null rather than Unit, unlike the other side-effect cases.
                return null
            }

            7 -> return BrazeImageUtils.j(first as String, second as Exception)
            // Passes `second` before `first`, undoing the swap made by the secondary constructor.
            8 -> return com.braze.triggers.managers.b_2.a(second as Uri, first as String)

            else -> return com.braze.events.d_2.b(first as Class<*>, second as com.braze.events.d_2)
        }
    }
}
