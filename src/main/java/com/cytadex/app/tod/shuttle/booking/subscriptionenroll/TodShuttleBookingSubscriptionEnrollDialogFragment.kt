/*
 * Shows a full-screen summary of a recurring shuttle subscription: pattern name, origin and
 * destination, pickup time, fare and recurrence days. The state arrives as a parcelable argument
 * and is copied into SubscriptionEnrollViewModel in onCreate. An observer registered in
 * onViewCreated then pushes it into views looked up just before. The toolbar navigation dismisses
 * only the dialog, while Done finishes the hosting activity, and an impression event is submitted
 * on every resume.
 */
package com.cytadex.app.tod.shuttle.booking.subscriptionenroll

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import analytics.AnalyticsEvent
import com.google.android.material.appbar.MaterialToolbar
import com.cytadex.AnalyticsSubmitter
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.tod.shuttle.booking.TodShuttleBookingConfirmationActivity
import com.cytadex.core.common.extension.ViewExtensions
import com.cytadex.design.view.DaysOfWeekPickerView
import com.cytadex.design.view.list.ListItemView
import com.sanjuan.redtulum.R
import java.time.format.DateTimeFormatter

class TodShuttleBookingSubscriptionEnrollDialogFragment : AnalyticsSubmitter<TodShuttleBookingConfirmationActivity>(TodShuttleBookingConfirmationActivity::class.java) {

    private val viewModel by viewModels<SubscriptionEnrollViewModel>()

    private lateinit var patternName: TextView

    private lateinit var patternOrgDst: ListItemView

    private lateinit var pickupTime: ListItemView

    private lateinit var rideFare: ListItemView

    private lateinit var daysPicker: DaysOfWeekPickerView

    init {
        // Set in init so the full-screen theme is in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ThemeOverlay_Cytadex_Dialog_FullScreen)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs on every creation, including recreation, so the state always comes from the
        // "selectionState" argument; no code here writes user changes back into it.
        viewModel.selectionState.value =
            requireArguments().getParcelable<TodShuttleBookingSubscriptionEnrollState>("selectionState")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tod_shuttle_booking_subscription_enroll_dialog_fragment, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Sent from onResume, so the impression is logged each time the dialog returns to the
        // foreground, not just once.
        submitAnalyticsEvent(
            AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CONTENT_SHOWN).apply {
                putAttribute(AnalyticsAttributeKey.TYPE, "tod_shuttle_recurring_set_dialog_impression")
            }.build()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewExtensions.applyWindowInsets(view, false)

        view.findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener {
            dismiss()
        }

        patternName= view.findViewById(R.id.pattern_name)

        patternOrgDst = view.findViewById(R.id.pattern_org_dst)

        pickupTime = view.findViewById(R.id.pickup_time)

        rideFare= view.findViewById(R.id.ride_fare)

        daysPicker = view.findViewById(R.id.days_picker)

        view.findViewById<Button>(R.id.done_button).setOnClickListener {
            // Closes the whole hosting activity, not just this dialog.
            requireActivity().finish()
        }

        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed, and the lateinit
        // views are assigned before the first callback.
        viewModel.selectionState.observe(viewLifecycleOwner, {

            // An empty pattern name hides the header instead of leaving a blank line.
            it.pattern.name.let { name ->
                if (name.isEmpty()) {
                    patternName.visibility = View.GONE
                } else {
                    patternName.text = name
                    patternName.visibility = View.VISIBLE
                }
            }

            patternOrgDst.setTitle(it.pattern.origin.name)
            patternOrgDst.setTopSubtitle(it.pattern.destination.name)

            // Uses a 12-hour clock with an AM/PM marker in the default locale; for example, 14:05
            // shows as "2:05 PM".
            pickupTime.setSubtitle(it.pickupTime.format(DateTimeFormatter.ofPattern("h:mm a")))

            rideFare.setSubtitle(it.rideFare)

            // The picker gets the stored days directly; nothing here listens for changes made in
            // the picker.
            daysPicker.setSelectedDays(it.recurrenceDays)

        })
    }
}
