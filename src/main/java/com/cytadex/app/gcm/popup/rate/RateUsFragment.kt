/*
 * Shows the rate-us prompt as a bottom sheet whose ViewAnimator holds four pages: rating buttons,
 * feedback, rate-app and thanks with a rate button. All analytics go through one recorder that
 * tags events with the push id from the fragment arguments. Rating buttons hand off to
 * RateUsClickListener, which picks the next page. Every other button records its own click type
 * and dismisses the sheet.
 */
package com.cytadex.app.gcm.popup.rate

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ViewAnimator
import analytics.AnalyticsEvent
import analytics.AnalyticsEventSupplier
import analytics.AnalyticsRecorderOwner
import androidx.core.view.children
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.extension.createAnalyticsRecorder
import com.sanjuan.redtulum.R
import app.base.DefaultCompatDialogFragment
import java.text.NumberFormat

class RateUsFragment : DefaultCompatDialogFragment(R.layout.rate_us_fragment), AnalyticsRecorderOwner {

    /**
     * This is evaluated when the first event builder is created. A fragment built without a
     * "gcmId" argument therefore fails with IllegalStateException at that point, not at creation.
     */
    val pushId: String by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString("gcmId")
            ?: throw IllegalStateException("Have you used ${RateUsFragment::class.java.simpleName} newInstance(...)?")
    }

    /**
     * The supplier names the event source "rate_us_popup" and adds the push id to each builder it
     * creates.
     */
    override val analyticsRecorder = createAnalyticsRecorder(object : AnalyticsEventSupplier({ "rate_us_popup" }) {
        override fun createEventBuilder(context: Context): AnalyticsEvent.Builder =
            super.createEventBuilder(context).putString(AnalyticsAttributeKey.PUSH_ID, pushId)
    })

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BottomSheetDialog(requireContext(), R.style.ThemeOverlay_Cytadex_BottomSheetDialog_TopRoundedCorners)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val viewAnimator = view.findViewById<ViewAnimator>(R.id.view_animator)
        val rateContainer = viewAnimator.getChildAt(0)
        // Chaining the two bars keeps indices counting across both. For example, if the top bar
        // has six children, the bottom bar's first child gets index 6.
        val ratingButtons = rateContainer.findViewById<ViewGroup>(R.id.rate_us_top_bar).children +
            rateContainer.findViewById<ViewGroup>(R.id.rate_us_bottom_bar).children

        // Every child counts towards the rating value, only buttons are labeled
        ratingButtons.forEachIndexed { index, child ->
            if (child is Button) {
                // The label is the same index passed to the listener, formatted for the device
                // locale.
                child.text = NumberFormat.getInstance().format(index.toLong())
                child.setOnClickListener(RateUsClickListener(this@RateUsFragment, index, viewAnimator))
            }
        }

        // Closing from the rating page records the same type as closing from the thanks page.
        rateContainer.findViewById<Button>(R.id.close_button).setOnClickListener {
            recordButtonClick("popup_rate_us_record_close_button_clicked")
            // Allowing state loss lets the dismissal go through after the host's state is saved,
            // instead of throwing.
            dismissAllowingStateLoss()
        }

        val feedbackContainer = viewAnimator.getChildAt(1)
        feedbackContainer.findViewById<Button>(R.id.feedback_button).setOnClickListener {
            recordButtonClick("popup_rate_us_record_connect_us_button_clicked")
            dismissAllowingStateLoss()
        }
        feedbackContainer.findViewById<Button>(R.id.close_button).setOnClickListener {
            recordButtonClick("popup_rate_us_record_not_now_button_clicked")
            dismissAllowingStateLoss()
        }

        val rateAppContainer = viewAnimator.getChildAt(2)
        rateAppContainer.findViewById<Button>(R.id.close_button).setOnClickListener {
            recordButtonClick("popup_rate_us_record_cancel_click")
            dismissAllowingStateLoss()
        }

        val thanksContainer = viewAnimator.getChildAt(3)
        thanksContainer.findViewById<Button>(R.id.rate_button).setOnClickListener {
            recordButtonClick("popup_rate_us_record_button_clicked")
            dismissAllowingStateLoss()
        }
        thanksContainer.findViewById<Button>(R.id.close_button).setOnClickListener {
            recordButtonClick("popup_rate_us_record_close_button_clicked")
            dismissAllowingStateLoss()
        }
        // The sheet starts on the rating page each time the view is created, whatever page the
        // animator last showed.
        viewAnimator.displayedChild = 0
    }

    /**
     * This is shared by every non-rating button handler, and the type is the only attribute set
     * here.
     */
    fun recordButtonClick(type: String) {
        analyticsRecorder.addEvent(AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK).putString(AnalyticsAttributeKey.TYPE, type).build())
    }
}
