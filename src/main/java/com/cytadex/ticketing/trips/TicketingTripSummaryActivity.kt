/*
 * Shows the summary of one trip. A trip id is taken from a deep link or an intent extra, the view
 * model's loader is asked to load it on first creation only, and the view model's UI state is then
 * collected and drawn as loading, error or content. An error shows one alert dialog, and
 * dismissing it finishes the activity. Content fills in the origin and destination, the total with
 * an optional cost breakdown, a support link and an info box. Each collected state, of any kind,
 * also adds an analytics snapshot of which parts were visible.
 */
package com.cytadex.ticketing.trips

import com.sanjuan.redtulum.R
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.format.DateUtils
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.Group
import androidx.core.view.ViewCompat
import androidx.core.view.get
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.cytadex.CytadexActivity as CytadexActivity2
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.commons.utils.UiUtils
import com.cytadex.design.view.list.ListItemView
import com.cytadex.extension.collectWithLifecycle as collectFlow
import com.cytadex.extension.createAnalyticsRecorder
import com.cytadex.util.CurrencyAmount
import java.math.BigDecimal
import analytics.AnalyticsEvent
import analytics.AnalyticsRecorderOwner
import utils.ContextColorUtils
import dialogs.AlertDialogFactory

class TicketingTripSummaryActivity : CytadexActivity2(), AnalyticsRecorderOwner {

    private lateinit var tripSummaryContent: Group
    private lateinit var progressBar: ProgressBar

    /**
     * The error event and the snapshot event below are both added through this recorder.
     */
    override val analyticsRecorder = createAnalyticsRecorder {
        logAllEvents()
    }

    private val viewModel: TicketingTripSummaryViewModel by viewModels()

    /**
     * The tag must match the one set in the Error branch. Only that dialog's dismissal closes the
     * screen; dismissals of any other dialog go to the superclass.
     */
    override fun onAlertDialogDismissed(tag: String?, args: Bundle) {
        if (tag == "ticketing_trip_summary_error_dialog") {
            finish()
            return
        }
        super.onAlertDialogDismissed(tag, args)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentViewWithWindowInsets(R.layout.ticketing_trip_summary_activity)

        initializeDefaultActionBar()

        // Resolve the trip id from the deep link or from the intent extras
        val data: Uri? = intent.data
        // The "ti" query parameter wins over the "tripId" extra. If neither is present, the
        // activity finishes before any view lookup or collection, so the lateinit fields are never
        // touched.
        val tripId = data?.getQueryParameter("ti") ?: intent.getStringExtra("tripId")
        if (tripId == null) {
            finish()
            return
        }

        tripSummaryContent = findViewById<Group>(R.id.trip_summary_content)
        progressBar = findViewById<ProgressBar>(R.id.loading_progress_bar)

        val viewModel = viewModel
        // The view model from viewModels() outlives configuration changes, so loading again on
        // recreation would repeat a request whose state is already held.
        if (savedInstanceState == null) {
            viewModel.tripLoader.load(tripId, "tripId")
        }

        // The block runs once per emitted state. Each branch must therefore set the visibility of
        // every view it relies on, because views keep whatever an earlier state left them with.
        viewModel.uiState.collectFlow(this) { state ->

            when (state) {
                is TicketingTripSummaryViewModel.State.Loading -> {
                    tripSummaryContent.isGone = true
                    progressBar.isVisible = true
                }
                is TicketingTripSummaryViewModel.State.Error -> {
                    // Show a single alert dialog for error state only
                    val message = state.message
                    val title = state.title

                    // The title, not the message, is recorded as the error message. This event is
                    // added on every Error emission, even when the dialog already exists.
                    analyticsRecorder.addEvent(
                        AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CONTENT_SHOWN).apply {
                            put(AnalyticsAttributeKey.TYPE, "ticketing_trip_summary_error_shown")
                            put(AnalyticsAttributeKey.ERROR_MESSAGE, title)
                        }.build()
                    )


                    // The tag lookup keeps a re-collected Error state, for example after
                    // recreation restores the existing dialog, from stacking a second dialog on
                    // top.
                    if (supportFragmentManager.findFragmentByTag("ticketing_trip_summary_error_dialog") == null) AlertDialogFactory.AlertDialogBuilder(this).apply {
                        setTag("ticketing_trip_summary_error_dialog")
                        setIcon(R.attr.img_empty_warning, false)
                        putText(title, "title")
                        putText(message, "message")
                        setPositiveButton(R.string.trip_summary_temporary_error_popup_cta)
                    }.build().show(supportFragmentManager, "ticketing_trip_summary_error_dialog")
                }
                is TicketingTripSummaryViewModel.State.Content -> {
                    bindLocation(
                        findViewById<ListItemView>(R.id.from_location),
                        state.fromLocation,
                    )
                    bindLocation(
                        findViewById<ListItemView>(R.id.to_location),
                        state.toLocation,
                    )

                    val total = findViewById<ListItemView>(R.id.total)
                    val paymentSummary = state.paymentSummary
                    val totalPrice = total.accessoryView.findViewById<TextView>(R.id.total_price)!!
                    val totalProgressBar = total.accessoryView.findViewById<ProgressBar>(R.id.total_progress_bar)!!
                    // While payment is loading, the total row shows its spinner instead of the
                    // price. When loading is done but info is null, the whole total row is hidden.
                    if (paymentSummary.isLoading) {
                        totalPrice.isGone = true
                        totalProgressBar.isVisible = true
                    } else {
                        val paymentInfo = paymentSummary.info
                        if (paymentInfo == null) {
                            total.isGone = true
                        } else {
                            totalPrice.text = paymentInfo.total.toString()
                            totalPrice.isVisible = true
                            totalProgressBar.isGone = true
                            // The row is made visible again here because an earlier emission may
                            // have hidden it through the null-info or info-box paths.
                            total.isVisible = true
                            total.subtitle = null

                            // An empty list is treated like null, so no subtotal-only breakdown
                            // appears; the list is cleared instead.
                            val additionalCosts = paymentInfo.additionalCosts?.takeIf { it.isNotEmpty() }
                            if (additionalCosts != null) {
                                val subtotal = paymentInfo.subtotal
                                showAdditionalCosts(
                                    additionalCosts,
                                    subtotal,
                                )
                            } else {
                                // Clears rows left over from an earlier emission that had costs.
                                findViewById<ViewGroup>(R.id.additional_cost_list_view).removeAllViews()
                            }
                        }
                    }

                    // Support section
                    val supportUrl = state.supportUrl
                    val supportButton = findViewById<Button>(R.id.support_button)
                    // The button is shown only for a non-null, non-empty URL. A click opens it
                    // with ACTION_VIEW.
                    if (!supportUrl.isNullOrEmpty()) {
                        supportButton.setOnClickListener {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(supportUrl)))
                        }
                        supportButton.isVisible = true
                    } else {
                        supportButton.isGone = true
                    }

                    // Info Box view
                    val infoBox = state.infoBox
                    val infoBoxView = findViewById<ListItemView>(R.id.error_info_box)
                    if (infoBox == null) {
                        infoBoxView.isGone = true
                    } else {
                        infoBoxView.setIcon(infoBox.icon)
                        infoBoxView.title = infoBox.title
                        infoBoxView.subtitle = infoBox.subtitle
                        ViewCompat.setBackgroundTintList(
                            infoBoxView,
                            ContextColorUtils.getColorStateList(
                                this,
                                infoBox.backgroundColor.colorAttrId,
                            ),
                        )
                        // This runs after the price block, so an info box hides the total row even
                        // when payment info was just bound.
                        total.isGone = true
                        infoBoxView.isVisible = true
                    }

                    // The spinner is swapped for the content group only after every row is bound.
                    progressBar.isGone = true
                    tripSummaryContent.isVisible = true
                }
            }

            // Analytics
            val content = state as? TicketingTripSummaryViewModel.State.Content
            // For Loading and Error, content is null, so all four flags are false. A location
            // counts as shown only when it is not loading and its description is non-empty.
            val isFromLocationShown = content?.fromLocation?.let { !it.isLoading && it.locationDescription.isNotEmpty() } ?: false
            val isToLocationShown = content?.toLocation?.let { !it.isLoading && it.locationDescription.isNotEmpty() } ?: false
            val isPriceShown = content?.paymentSummary?.let { !it.isLoading && it.info != null } ?: false
            val isInfoBoxShow = content?.infoBox != null

            analyticsRecorder.addEvent(
                AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CONTENT_SHOWN).apply {
                    put(AnalyticsAttributeKey.TYPE, "ticketing_trip_summary_snapshot")
                    put(AnalyticsAttributeKey.FROM_LOCATION_SHOWN, isFromLocationShown)
                    put(AnalyticsAttributeKey.TO_LOCATION_SHOWN, isToLocationShown)
                    put(AnalyticsAttributeKey.PRICE_SHOWN, isPriceShown)
                    put(AnalyticsAttributeKey.INFO_BOX_SHOWN, isInfoBoxShow)
                }.build()
            )
        }
    }

    /**
     * Shows one subtotal row followed by one row per cost. For example, two costs give three rows:
     * row 0 is the subtotal, row 1 is cost 0 and row 2 is cost 1. ensureChildCount is asked for
     * costs.size + 1 rows of the item layout, and the loop maps child i to cost i - 1.
     */
    private fun showAdditionalCosts(
        additionalCosts: List<TicketingTripCost>,
        subtotal: CurrencyAmount,
    ) {
        val additionalCostListView = findViewById<ViewGroup>(R.id.additional_cost_list_view)
        UiUtils.ensureChildCount(
            additionalCostListView,
            R.layout.ticketing_strip_summary_additional_cost_item,
            0,
            additionalCosts.size + 1, // subtotal
        )

        // Subtotal
        additionalCostListView[0].apply {
            findViewById<TextView>(R.id.description)!!.text = getString(R.string.trip_summary_subtotal)
            findViewById<TextView>(R.id.additional_price)!!.text = subtotal.toString()
        }

        // Additional costs
        val count = additionalCostListView.childCount
        // The bound comes from childCount, not from the list size. Indexing additionalCosts[i - 1]
        // therefore relies on the container holding exactly size + 1 rows after ensureChildCount.
        for (i in 1 until count) {
            val child = additionalCostListView[i]
            val additionalCost = additionalCosts[i - 1]

            child.apply {
                findViewById<TextView>(R.id.description)!!.text = additionalCost.description
                findViewById<TextView>(R.id.additional_price)!!.apply {
                    text = additionalCost.amount.toString()
                    // A negative amount gets the colorGood attribute color. Any other amount
                    // copies the subtotal row's price colors, which resets a reused row that was
                    // negative in an earlier emission.
                    if (additionalCost.amount.amount < BigDecimal.ZERO) {
                        setTextColor(ContextColorUtils.resolveAttribute(this@TicketingTripSummaryActivity, R.attr.colorGood).data)
                    } else {
                        setTextColor(additionalCostListView[0].findViewById<TextView>(R.id.additional_price)!!.textColors)
                    }
                }
            }
        }
    }

    /**
     * The subtitle always gets the description, even while loading. The accessory shows a spinner
     * while loading, nothing when time is null, and otherwise a formatted date and time.
     */
    private fun bindLocation(
        view: ListItemView,
        location: TicketingTripLocation,
    ) {
        val locationDescription = location.locationDescription
        val time = location.time

        view.subtitle = locationDescription

        val dateAndTime = view.accessoryView.findViewById<ViewGroup>(R.id.date_and_time)!!
        val locationProgressBar = view.accessoryView.findViewById<ProgressBar>(R.id.location_progress_bar)!!

        // Loading
        if (location.isLoading) {
            dateAndTime.isGone = true
            locationProgressBar.isVisible = true
            // Returning early leaves the date and time text from an earlier emission in place; it
            // is only hidden.
            return
        }

        // Empty
        if (time == null) {
            // A loaded location without a time hides both the spinner and the date-time group, so
            // only the description remains.
            locationProgressBar.isGone = true
            dateAndTime.isGone = true
            return
        }

        // Location with time
        dateAndTime.findViewById<TextView>(R.id.date)!!.text =
            DateUtils.formatDateTime(
                this,
                time,
                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_NUMERIC_DATE,
            )

        // Both texts come from the same time value, which DateUtils.formatDateTime reads as epoch
        // milliseconds in the device locale. The date is numeric and includes the year.
        // FORMAT_NO_NOON and FORMAT_NO_MIDNIGHT keep 12:00 and 00:00 as numbers instead of the
        // words noon and midnight.
        dateAndTime.findViewById<TextView>(R.id.time)!!.text =
            DateUtils.formatDateTime(
                this,
                time,
                DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_NO_NOON or DateUtils.FORMAT_NO_MIDNIGHT,
            )

        // The spinner is hidden and the date-time group shown only after both texts are set.
        locationProgressBar.isGone = true
        dateAndTime.isVisible = true
    }
}
