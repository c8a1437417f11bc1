package com.cytadex.app.tod.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.format.DateFormat
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import com.cytadex.app.tod.bookingflow.model.TodLocation
import com.cytadex.transit.LocationDescriptor
import com.cytadex.tripplanner.TripPlannerTime
import com.sanjuan.redtulum.R
import java.util.Date
import kotlinx.parcelize.Parcelize

/**
 * The on-demand ride order it is handed: pickup, drop-off and the time asked for ("leave now"
 * when the time is now). Without an order it closes.
 */
class TodOrderActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val orderInfo = IntentCompat.getParcelableExtra(intent, EXTRA_ORDER_INFO, TodOrderInfo::class.java) ?: run {
            finish()
            return
        }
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
        })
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
