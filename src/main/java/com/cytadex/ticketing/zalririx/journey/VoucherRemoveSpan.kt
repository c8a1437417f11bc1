/*
 * Makes the remove link next to a voucher clickable. When tapped, it reads the Discount stored on
 * the clicked view, logs the click, hides the keyboard and asks the view model to remove the
 * discount. It notifies the activity when that job finishes. The link keeps its colour but is
 * drawn without an underline.
 */
package com.cytadex.ticketing.zalririx.journey

import com.sanjuan.redtulum.R
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.extension.hideSoftKeyboard
import com.cytadex.payment.confirmation.summary.discounts.Discount

class VoucherRemoveSpan(val host: ZalririxAdditionalOptionsActivity.VouchersAdapter) : ClickableSpan() {
    override fun onClick(widget: View) {
        // Requires the clicked view to carry a Discount under this tag id; otherwise the cast
        // throws.
        val discount = widget.getTag(R.id.view_tag_param1) as Discount

        val activity = host.activity
        activity.analyticsRecorder.addEvent(
            AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                .put(AnalyticsAttributeKey.TYPE, "remove_voucher_clicked")
                .build()
        )
        hideSoftKeyboard(activity)
        val viewModel: ZalririxAdditionalOptionsViewModel = activity.viewModel

        val discountId = discount.id
        val job = viewModel.removeDiscount(discountId)
        // The completion handler also runs when the job is cancelled or fails, and it receives the
        // job itself rather than the cause.
        job.invokeOnCompletion { activity.onRemoveDiscountCompleted(job) }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.setUnderlineText(false)
    }
}
