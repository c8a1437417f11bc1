/*
 * Lets the user pick between zero and three additional passengers with a stepper, then hands the
 * count back to the caller as a fragment result when they save. The count lives in
 * AdditionalPassengersViewModel: the stepper writes into it, an observer copies it back into the
 * stepper, and the save button reads it.
 */
package com.cytadex.app.tod.shuttle.booking.passengersselection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.cytadex.AnalyticsSubmitter
import com.cytadex.app.tod.shuttle.booking.TodShuttleBookingConfirmationActivity
import com.cytadex.design.view.NumericStepperView
import com.cytadex.design.view.list.ListItemView
import com.sanjuan.redtulum.R

class TodAdditionalPassengersSelectionDialogFragment : AnalyticsSubmitter<TodShuttleBookingConfirmationActivity>(TodShuttleBookingConfirmationActivity::class.java) {

    private val viewModel by viewModels<AdditionalPassengersViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tod_additional_passengers_selection_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val passengersStepper = (view.findViewById<ListItemView>(R.id.passenger_count)!!.accessoryView as NumericStepperView).apply {
            // Only the stepper enforces this range; an out-of-range argument is stored in the view
            // model unchanged and returned as-is if the user saves without touching the stepper.
            setRange(0, 3)
            setOnValueChangedListener { newValue, _ ->
                viewModel.passengersCount.value = newValue
            }
        }

        // A missing "passengersCount" argument reads as 0, because Bundle.getInt defaults to zero.
        val defaultPassengersCount = requireArguments().getInt("passengersCount")
        // The argument seeds the count only on first creation, so it does not overwrite a count
        // restored after rotation or process recreation.
        if (savedInstanceState == null) {
            viewModel.passengersCount.value = defaultPassengersCount
        }

        // This also shows a restored count in the stepper, since the stepper itself starts without
        // one.
        viewModel.passengersCount.observe(this, { passengersCount ->
            passengersStepper.setValue(passengersCount)
        })

        view.findViewById<Button>(R.id.save_button)!!.setOnClickListener {
            // If the LiveData holds no value, the argument is returned instead; the caller
            // receives it under request key "additionalPassengersCount".
            setFragmentResult("additionalPassengersCount", bundleOf("passengersCount" to (viewModel.passengersCount.value ?: defaultPassengersCount)))
            dismiss()
        }
    }
}
