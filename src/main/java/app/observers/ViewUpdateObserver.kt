/*
 * Routes observed values to one of eight owners, chosen by the branch number given at
 * construction, and casts both the owner and the value to the types that branch expects. The
 * branches update a drop-off sending state, a minimum pickup time notice, a history date header, a
 * ticket barcode, a value picker, the expand state of a payment summary, ad loading with an update
 * broadcast, and a resolved location. The observer itself keeps no state.
 */
package app.observers

import android.content.Intent
import android.text.format.DateUtils
import android.view.View
import app.ads.AdLoader
import androidx.appcompat.widget.t0_2
import androidx.appcompat.widget.u0_2
import androidx.lifecycle.Observer
import broadcast.BroadcastHelper
import com.belsavik.justride.sdk.internal.models.ticket.TicketDisplayBundle
import com.belsavik.justride.sdk.ui.features.universalticket.main.barcode.UniversalTicketBarcodeFragment
import com.cytadex.app.CytadexAppApplication
import app.pickup.prefs.PickupPrefs
import com.cytadex.app.tod.bookingflow.TodBookingOrderViewModel
import com.cytadex.payment.confirmation.summary.PaymentSummaryFragment
import com.cytadex.payment.history.TransactionHistoryActivity
import com.cytadex.transit.LocationDescriptor
import com.cytadex.util.time.DateFormats
import com.sanjuan.redtulum.R
import picker.ValuePickerController
import pickermodel.ValuePickerState
import resource.Resource
import java.util.Calendar

/**
 * An observer that updates views based on data changes.
 *
 * @param owner The owner that should apply the method.
 * @param branch The id for the method branch to apply.
 */
class ViewUpdateObserver(
    val owner: Any,
    val branch: Int) : Observer<Any?> {

    override fun onChanged(o: Any?) {
        when (branch) {
            0 -> {
                val dropOffFragment = owner as TodDropOffStepFragment
                // A null value counts as not sending; only true disables the drop-off button and
                // shows progress.
                val sending = o as Boolean?
                dropOffFragment.dropOffButton.isEnabled = sending != true
                dropOffFragment.progressView.visibility =
                    if (sending == true) View.VISIBLE else View.GONE
            }
            1 -> {
                val dialog = owner as ConfirmDialog
                // The cast is non-null, so a null emission throws here.
                val minPickupTime = o as Long
                val viewModel = dialog.viewModel
                val orderInformation = viewModel.orderInformation.value
                // The notice is shown when there is no order information yet, or when the
                // preference for this taxi provider says it has not been seen. The preferences
                // file name includes the provider id, so each provider has its own seen flag.
                if (orderInformation == null ||
                    !PickupPrefs.MIN_PICKUP_TIME_POPUP_SEEN.get(viewModel.applicationContext.getSharedPreferences("tod_booking_order_" + orderInformation.taxiProviderId, 0))) {
                    dialog.showMessage(R.drawable.img_tod_future_order,
                        dialog.getString(R.string.tod_order_no_immediate_message,
                            DateFormats.formatDayAndTime(dialog.requireContext(), minPickupTime)) )
                    // The notice is marked as seen only when order information exists, so with no
                    // order it can appear again on the next emission.
                    viewModel.orderInformation.value?.let { order ->
                        PickupPrefs.MIN_PICKUP_TIME_POPUP_SEEN.set(viewModel.applicationContext.getSharedPreferences(
                            "tod_booking_order_" + order.taxiProviderId, 0), true)
                    }
                }
            }
            2 -> {
                val activity = owner as TransactionHistoryActivity
                val startDate = o as Calendar?
                activity.header.tag = startDate
                // The start date is force-unwrapped, so a null emission throws after the tag has
                // already been set. The flags format the year and month without a day.
                activity.header.setSubtitle(DateUtils.formatDateTime(activity, startDate!!.timeInMillis, DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_MONTH_DAY))
            }
            3 -> UniversalTicketBarcodeFragment.w1(owner as UniversalTicketBarcodeFragment, o as TicketDisplayBundle?)
            4 -> {
                val binding = owner as ValuePickerController
                val ticketPriceModel = o as ValuePickerState?
                if (ticketPriceModel != null) {
                    // The listener is detached while the value is set and then restored, so this
                    // programmatic update does not fire the change callback.
                    binding.valueView.setOnValueChangedListener(null)
                    binding.valueView.setValue(ticketPriceModel.selection.value, false)
                    binding.valueView.setOnValueChangedListener(binding.listener)
                }
            }
            5 -> {
                val fragment = owner as PaymentSummaryFragment
                val isEditMode = o as Boolean

                // When the collapsed view is gone, the same runnable as edit mode is posted
                // whatever the flag says. Only a visible collapsed view outside edit mode posts
                // the other runnable. Each one goes onto the view's message queue rather than
                // running at once.
                if (fragment.collapsedView.visibility == View.GONE) {
                    fragment.expandableView.post(u0_2(fragment.expandableView, 2))
                } else if (isEditMode) {
                    fragment.expandableView.post(u0_2(fragment.expandableView, 2))
                } else {
                    fragment.expandableView.post(t0_2(fragment.expandableView, 2))
                }
            }
            6 -> {
                val app = owner as CytadexAppApplication
                // The emitted value is ignored. Every emission invalidates the ad loader, reloads
                // it with zero delay and then sends a broadcast with the ads-updated action.
                AdLoader.instance.invalidate()
                AdLoader.instance.reload("cmp_changes", 0L, true)
                BroadcastHelper.getInstance(app).sendBroadcast(Intent("com.cytadex.ads.action.updated"))
            }
            else -> {
                val viewModel = owner as TodBookingOrderViewModel
                // The resolved resource is passed along with the currently selected location, so
                // the view model handles the result against that selection.
                @Suppress("UNCHECKED_CAST") val resolveResult = o as Resource<LocationDescriptor>?
                viewModel.onLocationResolved(resolveResult, viewModel.selectedLocation.value)
            }
        }
    }
}
