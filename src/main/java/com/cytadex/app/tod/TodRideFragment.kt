/*
 * Shows a booked ride's status text above a cancel button. Tapping the button sends
 * GetCancelFeeRequest and shows CancelOrderDialogFragment, filled with the ride id and the fee and
 * dialog info from the response. onCancelOrder then sends CancelRideRequest with the order id,
 * amount and option it receives. On success the status shows the ride as cancelled and the button
 * goes away. The button is disabled while either request is in flight.
 */
package com.cytadex.app.tod

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.work.j_2
import cancellation.CancelOrderDialogFragment
import cancellation.CancelRideRequest
import cancellation.GetCancelFeeRequest
import cancellation.GetCancelFeeResponse
import com.cytadex.CytadexFragment
import com.cytadex.app.tod.cancellation.TodOrderId
import com.cytadex.app.tod.cancellation.TodRideId
import com.cytadex.commons.request.CytadexRequest
import com.cytadex.commons.request.CytadexResponse
import com.cytadex.util.CurrencyAmount
import com.sanjuan.redtulum.R

/**
 * A booked ride's part of its screen ([TodRideActivity]), with the ride's id in its "rideId"
 * argument. Its cancel button asks the server for the ride's cancel fee and the cancel dialog's
 * texts and reasons, and shows that dialog ([CancelOrderDialogFragment]); the reason picked there
 * cancels the ride for that fee, after which the ride shows as cancelled. A failed request shows
 * the read error text.
 */
class TodRideFragment : CytadexFragment<TodRideActivity>(TodRideActivity::class.java),
    CancelOrderDialogFragment.CancelOrderListener {

    /**
     * The "rideId" argument string is parsed to an int on first use, so "42" becomes
     * TodRideId(42). A missing argument throws at the !!, and a non-numeric one throws
     * NumberFormatException.
     */
    private val rideId: TodRideId by lazy { TodRideId(requireArguments().getString("rideId")!!.toInt()) }

    /**
     * statusView and cancelButton are lateinit, set in onCreateView, and read by both requests'
     * callbacks.
     */
    lateinit var statusView: TextView

    lateinit var cancelButton: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        statusView = TextView(context)
        cancelButton = Button(context).apply {
            setText(R.string.cancel)
            setOnClickListener { requestCancelFee() }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(statusView)
            addView(cancelButton)
        }
    }

    private fun requestCancelFee() {
        // Disabling the button keeps a second tap from sending a second fee request; c turns it
        // back on.
        cancelButton.isEnabled = false
        val request = GetCancelFeeRequest(getRequestContext(), rideId)
        // The raw ride id goes into the request key, so ride 42 gives "GetCancelFeeRequest_42".
        sendRequest("GetCancelFeeRequest_${rideId.rawRideId}", request, createRequestOptions(), object : j_2(0) {
            override fun a(request: CytadexRequest<*, *>?, response: CytadexResponse?) {
                // This cast is unchecked: a response of any other type throws ClassCastException.
                response as GetCancelFeeResponse
                val dialog = CancelOrderDialogFragment()
                dialog.arguments = Bundle().apply {
                    // The dialog gets rideId as its cancellation id, together with the fee and
                    // dialog info from this response.
                    putParcelable("cancellationId", rideId)
                    putParcelable("cancellationFee", response.cancelFee)
                    putParcelable("dialogInfo", response.dialogInfo)
                }
                dialog.show(childFragmentManager, "cancel_ride_order_dialog_fragment_tag")
            }

            override fun c(request: CytadexRequest<*, *>?, success: Boolean) {
                // The button is re-enabled whether or not the request succeeded; only a failure
                // also sets the error text.
                cancelButton.isEnabled = true
                if (!success) statusView.setText(R.string.response_read_error_message)
            }
        })
    }

    /**
     * The order id comes from the dialog, while rideId is used only in the request key. The amount
     * may be null.
     */
    override fun onCancelOrder(todOrderId: TodOrderId, amount: CurrencyAmount?, cancelOptionId: String) {
        cancelButton.isEnabled = false
        val request = CancelRideRequest(getRequestContext(), todOrderId, amount, cancelOptionId)
        sendRequest("CancelRideRequest_${rideId.rawRideId}", request, createRequestOptions(), object : j_2(0) {
            override fun c(request: CytadexRequest<*, *>?, success: Boolean) {
                // Hiding the button after a successful cancel stops any further cancel from
                // starting. After a failure the button is re-enabled so the user can retry.
                if (success) {
                    statusView.setText(R.string.tod_passenger_ride_status_cancelled_message)
                    cancelButton.visibility = View.GONE
                } else {
                    cancelButton.isEnabled = true
                    statusView.setText(R.string.response_read_error_message)
                }
            }
        })
    }
}
