package app.clicks

import android.view.View
import app.click2.DatePickerDialogFragment
import com.cytadex.app.mot.purchase.MotStopSelectionFragment
import com.cytadex.app.tod.bottomsheet.stateviews.TodAutonomousRideWaitingAtPickupView
import com.cytadex.app.tod.model.TodRideVehicleAction
import com.cytadex.transit.TransitStop

/**
 * A dialog's confirm button, chosen by [kind]: kind 1 is the date picker's, which hands the picked
 * date to the fragment that showed the dialog, else to its activity, and closes the dialog; kind 18
 * is a vehicle action button of the autonomous ride waiting at its pickup, which asks for the
 * action that the button carries as its tag (none without a tag); kind 29 is the MoT stop selection's
 * continue button, which hands the checked stop to the fragment's host with whether it is the origin.
 * Kind 27, the MoT ride details' support button, has no body in the first commit: it does nothing.
 */
class ConfirmClickListener(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            18 -> (view.tag as TodRideVehicleAction?)?.let { (target as TodAutonomousRideWaitingAtPickupView).onVehicleAction(it) }
            29 -> {
                val fragment = target as MotStopSelectionFragment
                val adapter = fragment.chooser.adapter as MotStopSelectionFragment.StopChooserAdapter
                val stop = adapter.items.getOrNull(adapter.selectedPosition) as TransitStop? ?: return
                fragment.notifyHost(MotStopSelectionFragment.StationSelectionListener::class.java) {
                    it.onStopSelected(stop, fragment.isOrigin)
                }
            }
            1 -> {
                val dialog = target as DatePickerDialogFragment
                val picker = dialog.datePicker
                val listener = (dialog.parentFragment as? DatePickerDialogFragment.OnDateSetListener)
                    ?: (dialog.activity as? DatePickerDialogFragment.OnDateSetListener)
                listener?.onDateSet(picker, picker.year, picker.month, picker.dayOfMonth)
                dialog.dismiss()
            }
        }
    }
}
