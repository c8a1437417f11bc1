/*
 * Gathers several unrelated callbacks behind five interfaces, so one instance answers differently
 * depending on which interface calls it. In each callback method, any `type` not matched
 * explicitly falls into that method's last branch, which casts the argument to a fixed class, so a
 * mismatched type and argument fails with a ClassCastException. The companion functions are
 * standalone helpers that share no state with instances.
 */
package app.ui.callbacks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.impl.SurfaceCombination
import app.favorites2.FavoriteMapper
import app.focus.AddContactFragment
import collections.Converter
import collections.Converter2
import collections.Filter
import app.talritix.PurchaseStationMapper
import app.routing.RoutingServiceUtils
import app.sequences.Sequence2
import app.tasks.Executable
import com.zalririx.sdk.api.domains.Instant
import com.google.android.gms.tasks.OnFailureListener
import com.cytadex.app.linedetail.ui.LineDetailActivity
import com.cytadex.app.linedetail.ui.LineDetailFragment
import com.cytadex.app.useraccount.manager.favorites.FavoriteRoute
import com.cytadex.itinerary.model.Itinerary
import com.cytadex.payment.contacts.PaymentAccountAddContactActivity
import com.cytadex.tripplanner.TripPlannerRoute
import com.tranzmate.cytadex.protocol.ticketingV2.MVPurchaseStation
import com.tranzmate.cytadex.protocol.ticketingV2.MVTicket
import java.io.File
import kotlin.collections.CollectionsKt

// `type` selects which behaviour each callback method runs.
class TaggedCallback(@JvmField val type: Int) : OnFailureListener, Converter, Executable, Filter, Converter2 {

    override fun convert(o: Any?): Any? {
        when (type) {
            10 -> return (o as MVTicket).passBookId
            11 -> return (o as MVTicket).name
            12 -> return PurchaseStationMapper.toPurchaseStation(o as MVPurchaseStation)
            else -> {
                // Any type other than 10, 11 or 12 lands here, so the argument must be a
                // LineDetailActivity.
                val lineDetailActivity = o as LineDetailActivity
                val i: Int
                // The result is the hidden share of the parent's height: with progress 0.25 and
                // height 800 it is (1 - 0.25) * 800 = 600, truncated toward zero; no panel
                // controller gives 0.
                if (lineDetailActivity.panelController == null) {
                    i = 0
                } else {
                    val height = (lineDetailActivity.listItemContainer.parent as View).height
                    i = ((1.0f - lineDetailActivity.panelController!!.progress) * height).toInt()
                }
                return i
            }
        }
    }

    override fun invoke(o: Any?): Boolean {
        when (type) {
            8 -> {
                val paymentAccountAddContactActivity = o as PaymentAccountAddContactActivity
                val contactFragments: List<AddContactFragment> = paymentAccountAddContactActivity.getContactFragments()
                val addButton: View = paymentAccountAddContactActivity.addButton
                val sequence: Sequence2 = kotlin.sequences.a_2.n(
                    CollectionsKt.D(contactFragments),
                    androidx.room.u_2(paymentAccountAddContactActivity, 11),
                )
                val sequenceIterator = Sequence2.SequenceIterator(sequence)
                // Enabled only when every contact fragment has a value.
                var enabled = false
                // The loop stops at the first fragment without a value, leaving the button
                // disabled; running off the end, including for an empty sequence, enables it.
                while (true) {
                    if (!sequenceIterator.hasNext()) {
                        enabled = true
                        break
                    }
                    if (!(sequenceIterator.next() as AddContactFragment).hasValue()) {
                        break
                    }
                }
                addButton.isEnabled = enabled
                return true
            }
            else -> {
                (o as LineDetailFragment.LineDetailUpdateTarget).refresh()
                // Every type other than 8 refreshes the target and returns false, while the
                // contact branch returns true.
                return false
            }
        }
    }

    override fun onFailure(exc: Exception) {
        // Runs the same way whatever the type.
        LinesSuggestionsViewModel.handleFailure(exc)
    }

    override fun accept(o: Any?): Boolean {
        when (type) {
            // Type 3 keeps an itinerary only when findLeg returns null for the listed values;
            // every other type treats the input as a FavoriteRoute whose route must be a
            // TripPlannerRoute.
            3 -> return !(RoutingServiceUtils.findLeg(o as Itinerary, 7, 6, 5, 17, 14, 16, 15) != null)
            else -> return FavoriteMapper.isSupported(((o as FavoriteRoute).route as TripPlannerRoute).line)
        }
    }

    companion object {
        @JvmStatic
        fun hashStep(instant: Instant, i: Int, i1: Int): Int {
            // Int arithmetic wraps on overflow; for hash 5, i 2 and i1 31 the result is (5 + 2) *
            // 31 = 217.
            return (instant.hashCode() + i) * i1
        }

        @JvmStatic
        fun bundleOf(key: String, value: String): Bundle {
            val bundle = Bundle()
            bundle.putString(key, value)
            return bundle
        }

        @JvmStatic
        fun inflateView(parent: ViewGroup, layoutId: Int, root: ViewGroup, attachToRoot: Boolean): View {
            // `parent` only supplies the context; the view is inflated against `root` and attached
            // to it only when attachToRoot is true.
            return LayoutInflater.from(parent.context).inflate(layoutId, root, attachToRoot)
        }

        @JvmStatic
        fun addAndCreate(list: ArrayList<SurfaceCombination>, item: SurfaceCombination): SurfaceCombination {
            list.add(item)
            // Returns a fresh empty combination, not the item just added to the list.
            return SurfaceCombination()
        }

        @JvmStatic
        fun prefixedPath(file: File, prefix: String): String {
            // The file's path string follows the prefix unchanged, so prefix "out/" and
            // File("a.txt") give "out/a.txt".
            return StringBuilder(prefix).append(file).toString()
        }
    }
}
