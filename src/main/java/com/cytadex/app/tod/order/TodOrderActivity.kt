package com.cytadex.app.tod.order

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.format.DateFormat
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Button
import androidx.activity.viewModels
import androidx.core.content.IntentCompat
import androidx.core.util.Pair
import androidx.lifecycle.lifecycleScope
import app.tod.order.TodOrderExpiryListener
import app.tod.order.TodOrderExtrasViewModel
import analytics.AnalyticsEvent
import com.cytadex.CytadexActivity
import com.cytadex.app.taxi.providers.TaxiProvidersManager
import com.cytadex.app.tod.order.extras.TodOrderSelectedExtra
import com.cytadex.app.tod.bookingflow.model.TodLocation
import com.cytadex.app.tod.model.TodOrder
import com.cytadex.extension.ActivityExtensions
import com.cytadex.network.model.ServerId
import com.cytadex.transit.LocationDescriptor
import com.cytadex.tripplanner.TripPlannerTime
import com.sanjuan.redtulum.R
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.parcelize.Parcelize
import logging.Logger
import tod.TodOrderRequest

/**
 * The on-demand ride order it is handed: pickup, drop-off and the time asked for ("leave now"
 * when the time is now). Without an order it closes. It asks the server for the order and lists
 * the rides offered (pickup and drop-off times and price) until the order expires. Its ride options
 * button opens the provider's extras; once saved, the order is asked for again with them.
 */
class TodOrderActivity : CytadexActivity() {

    val extrasViewModel: TodOrderExtrasViewModel by viewModels()

    /** The ride options open only when the provider offers extras. */
    val canChangeRideOptions: Boolean
        get() = !extrasViewModel.taxiOrderExtras.value.isNullOrEmpty()

    private lateinit var orderInfo: TodOrderInfo

    /** The order the server answered, with the request that asked for it; null before the answer and once it expired. */
    @JvmField
    var currentOrder: Pair<TodOrder, TodOrderRequest>? = null

    /** The last order request sent; only its answer is shown. */
    private var latestRequest: TodOrderRequest? = null

    private lateinit var assignmentsView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orderInfo = IntentCompat.getParcelableExtra(intent, EXTRA_ORDER_INFO, TodOrderInfo::class.java) ?: run {
            finish()
            return
        }
        orderInfo.taxiProviderId?.let { extrasViewModel.providerId.value = ServerId.parse(it) }
        val time = orderInfo.time
        val timeText = if (time == null || time.isNow) getString(R.string.time_picker_leave_now)
        else DateFormat.getTimeFormat(this).format(Date(time.time))
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { setText(R.string.tod_passenger_journey_pickup_label) })
            addView(TextView(context).apply { text = orderInfo.pickup.location.title })
            addView(TextView(context).apply { setText(R.string.tod_passenger_journey_dropoff_label) })
            addView(TextView(context).apply { text = orderInfo.dropOff.title })
            addView(TextView(context).apply { text = timeText })
            addView(Button(context).apply {
                setText(R.string.tod_order_ride_options)
                setOnClickListener(TodOrderRideOptionsClickListener(this@TodOrderActivity))
            })
            assignmentsView = TextView(context)
            addView(assignmentsView)
        })
        requestOrder(null)
        extrasViewModel.todOrderExtras.observe(this) { requestOrder(it) }
    }

    override fun getAppDataPartDependencies(): MutableSet<String> =
        super.getAppDataPartDependencies().apply { add("TAXI_PROVIDERS_MANAGER") }

    /** The ride options offer the extras of the order's provider, as the taxi configuration lists them. */
    override fun onReady(savedInstanceState: Bundle?) {
        super.onReady(savedInstanceState)
        val providerId = extrasViewModel.providerId.value ?: return
        TaxiProvidersManager.getInstance(this)?.getProvider(providerId)?.orderConfig?.let {
            extrasViewModel.taxiOrderExtras.value = it.extras
        }
    }

    fun sendEvent(event: AnalyticsEvent) = submitEvent(event)

    /** Asks the server for the order with the extras picked (null for none). */
    private fun requestOrder(selectedExtras: List<TodOrderSelectedExtra>?) {
        val time = orderInfo.time
        val request = TodOrderRequest(ActivityExtensions.getRequestContext(this), orderInfo.pickup, orderInfo.dropOff,
            time ?: TripPlannerTime.now(), null, null, selectedExtras, orderInfo.discountContextId, orderInfo.additionalData)
        latestRequest = request
        lifecycleScope.launch {
            val order = try {
                withContext(Dispatchers.IO) { request.execute() }.order
            } catch (e: Exception) {
                Logger.d("TodOrderActivity", e, "order request failed")
                if (request === latestRequest) assignmentsView.setText(R.string.response_read_error_message)
                return@launch
            }
            if (request !== latestRequest) return@launch
            currentOrder = Pair(order, request)
            updateViews()
            // The order is dropped once it expires, unless a newer one took its place.
            ValueAnimator.ofInt(0, 1).apply {
                duration = (order.expirationTime - System.currentTimeMillis()).coerceAtLeast(0)
                addListener(TodOrderExpiryListener(this@TodOrderActivity, order))
                start()
            }
        }
    }

    fun clearCurrentOrder() {
        currentOrder = null
    }

    /** Each ride of the current order: its pickup and drop-off times and its price; none once the order is gone. */
    fun updateViews() {
        val order = currentOrder?.first
        assignmentsView.text = order?.assignments?.joinToString("\n") {
            val format = DateFormat.getTimeFormat(this)
            "${format.format(Date(it.pickupTime))} - ${format.format(Date(it.dropOffTime))}  ${it.price ?: ""}"
        } ?: ""
    }

    /**
     * What a ride is ordered with: where from and to, when, the service and taxi provider, and the
     * discount context and additional data that the order request carries (null for none).
     */
    @Parcelize
    class TodOrderInfo(
        val pickup: TodLocation,
        val dropOff: LocationDescriptor,
        val time: TripPlannerTime?,
        val serviceId: String?,
        val taxiProviderId: String?,
        val discountContextId: String?,
        val additionalData: String?
    ) : Parcelable

    companion object {
        private const val EXTRA_ORDER_INFO = "order_info"

        /** The callers don't say what [flag] selects, and it is not read. */
        @JvmStatic
        fun createStartIntent(context: Context, orderInfo: TodOrderInfo, flag: Boolean): Intent =
            Intent(context, TodOrderActivity::class.java).putExtra(EXTRA_ORDER_INFO, orderInfo)
    }
}
