package com.cytadex.app.tod.order.extras

import analytics.AnalyticsEvent
import android.view.View
import androidx.core.view.children
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.design.view.NumericStepperView
import com.cytadex.design.view.list.ListItemView
import com.sanjuan.redtulum.R

/**
 * The extras sheet's save button: a one-branch copy of kind 10 of app.clicks2.DispatchingClickListener,
 * which stays out of the build. Each extra's row gives its id and its stepper's quantity (the user's
 * own seat is no extra); the selection is saved for the provider and the sheet closes.
 */
class TodOrderExtrasSaveClickListener(private val dialog: TodOrderExtrasSelectionDialogFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        val selectedExtras = dialog.containerView.children.map { it as ListItemView }
            .filter { it.getTag(R.id.view_tag_param1) != "user_tag" }
            .map { TodOrderSelectedExtra(it.getTag(R.id.view_tag_param1) as String, (it.accessoryView as NumericStepperView).value) }
            .toList()
        dialog.submit(AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK).apply {
            put(AnalyticsAttributeKey.TYPE, "save_clicked")
            put(AnalyticsAttributeKey.COUNT, selectedExtras.joinToString(",") { "${it.id}:${it.quantity}" })
        }.build())
        dialog.viewModel.saveOrderExtras(dialog.requireContext(), selectedExtras)
        // Extras are saved before dismissing, using the dialog's own context.
        dialog.dismissAllowingStateLoss()
    }
}
