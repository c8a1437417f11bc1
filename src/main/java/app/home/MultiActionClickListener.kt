/*
 * Serves as a single click handler for three unrelated screens. The integer action type chooses
 * the branch, and the branch casts the stored target to its own type. Type 0 confirms the exit
 * popup and triggers the home activity's back navigation. Type 1 returns the picked map location
 * as the activity result. Any other value opens a time description bottom sheet for a schedule
 * view.
 */
package app.home

import com.sanjuan.redtulum.R
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.extension.findFragmentActivity
import com.cytadex.extension.sendAnalyticsEvent
import com.cytadex.location.mappicker.MapLocationPickerActivity
import com.cytadex.transit.LocationDescriptor
import com.cytadex.view.ScheduleView
import collections.CollectionUtils

/**
 * The target must match the type its action type expects, or the cast in onClick throws
 * ClassCastException.
 */
class MultiActionClickListener(
    val target: Any,
    val actionType: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionType) {
            0 -> {
                val dialog = target as ExitPopupDialog
                val activity = dialog.homeActivity
                // When the dialog has no home activity, the click does nothing, not even
                // analytics.
                if (activity != null) {
                    val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                    builder.putString(AnalyticsAttributeKey.TYPE, "exit_popup_dialog_confirmed")
                    dialog.sendEvent(builder.build())
                    dialog.dismissAllowingStateLoss()
                    // The activity's own back callback is switched off only around the dispatcher
                    // call and switched back on right after, so it still handles later back
                    // presses.
                    val onBackPressedCallback = activity.onBackPressedCallback
                    onBackPressedCallback.isEnabled = false
                    activity.onBackPressedDispatcher.d()
                    onBackPressedCallback.isEnabled = true
                }
            }
            1 -> {
                val mapLocationPickerActivity = target as MapLocationPickerActivity
                // The current selection is applied first, and the descriptor is then read from the
                // confirm button's tag, which may be null.
                mapLocationPickerActivity.setSelectedLocation(mapLocationPickerActivity.selection.get())
                val locationDescriptor = mapLocationPickerActivity.confirmButton.tag as LocationDescriptor?
                if (locationDescriptor != null && locationDescriptor.name == null) {
                    // A location without a name gets the generic tapped-location label before it
                    // is returned.
                    locationDescriptor.name = mapLocationPickerActivity.getString(R.string.map_tapped_location)
                }
                val intent = Intent()
                intent.putExtra("descriptor", locationDescriptor)
                // -1 is Activity.RESULT_OK. The result is sent even when the descriptor is null.
                mapLocationPickerActivity.setResult(-1, intent)
                mapLocationPickerActivity.finish()
            }
            else -> {
                val scheduleView = target as ScheduleView
                val dataListItem = scheduleView.dataListItem
                val scheduleData = scheduleView.scheduleData
                // Without schedule data or a title, the click does nothing, and no analytics event
                // is sent.
                if (scheduleData != null && scheduleData.title != null) {
                    val context = scheduleView.context
                    val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                    builder.putString(AnalyticsAttributeKey.TYPE, "time_component_clicked")
                    sendAnalyticsEvent(context, builder.build())

                    val containerView = view
                    val base = scheduleData.base
                    val times = scheduleData.times
                    val containerContext = containerView.context
                    // Nothing is shown if the view's context does not resolve to a
                    // FragmentActivity.
                    findFragmentActivity(containerContext)?.apply {
                        // The dialog class is named by a string and the result cast to
                        // DialogFragment, so the cast fails if that class is not a DialogFragment.
                        val dialogFragment = supportFragmentManager.fragmentFactory
                            .a("com.cytadex.app.time.TimeDescriptionBottomSheetDialogFragment") as DialogFragment
                        // The Bundle sizes are capacity hints matching the three top-level
                        // arguments and the four line item fields.
                        val args = Bundle(3)
                        val lineListItem = Bundle(4)
                        lineListItem.putParcelable("icon", dataListItem.icon)
                        lineListItem.putCharSequence("title", dataListItem.title)
                        lineListItem.putCharSequence("subtitle", dataListItem.subtitle)
                        lineListItem.putCharSequence("contentDescription", dataListItem.contentDescription)
                        args.putBundle("lineListItem", lineListItem)
                        args.putLong("base", base)
                        // The times are copied into an ArrayList because putParcelableArrayList
                        // takes only that type.
                        args.putParcelableArrayList("times", CollectionUtils.toArrayList(times))
                        dialogFragment.arguments = args
                        // Replace a time description dialog that is already showing
                        (supportFragmentManager.findFragmentByTag("time_description") as DialogFragment?)
                            ?.dismissAllowingStateLoss()
                        // The same tag is used for the lookup above, so at most one of these
                        // sheets stays open.
                        dialogFragment.show(supportFragmentManager, "time_description")
                    }
                }
            }
        }
    }
}
