/*
 * Handles a tap on a menu item for a subscription's secondary action. For cancellation, it first
 * sends a content-shown analytics event with the subscription id. It then builds and shows a
 * confirmation dialog with a fixed tag and with the subscription id stored in its arguments, so
 * the code that handles the dialog's buttons can tell which subscription is meant.
 */
package com.cytadex.payment.account.subscription

import com.sanjuan.redtulum.R
import analytics.AnalyticsEvent
import android.view.MenuItem
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.payment.account.subscription.model.PaymentAccountSubscription
import com.cytadex.payment.account.subscription.model.SubscriptionSecondaryAction
import dialogs.AlertDialogFactory

/**
 * A listener for when a secondary subscription action was clicked
 */
class SecondaryActionClickListener(
    private val activity: AccountMySubscriptionActivity,
    private val subscription: PaymentAccountSubscription,
    private val secondaryAction: SubscriptionSecondaryAction
) : MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // A when used as an expression must be exhaustive, so this single branch means the enum
        // has exactly one value; adding a value requires a new branch here.
        return when (secondaryAction) {
            SubscriptionSecondaryAction.CANCEL_SUBSCRIPTION -> {
                AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CONTENT_SHOWN).apply {
                    putAttribute(AnalyticsAttributeKey.TYPE, "cancel_subscription_dialog")
                    putAttribute(AnalyticsAttributeKey.ID, subscription.id)
                }.also { activity.sendEvent(it.build()) }

                AlertDialogFactory.AlertDialogBuilder(activity)
                    .setTag("cancel_subscription_dialog_tag")
                    .setImage(R.drawable.img_spot_delete, false)
                    .setTitle(R.string.payment_subscription_cancel_title)
                    .setMessage(R.string.payment_subscription_cancel_refund_message)
                    .setPositiveButton(R.string.payment_subscription_cancel_yes_button)
                    .setNegativeButton(R.string.payment_subscription_cancel_no_button)
                    .apply { args.putString("subscription_identifier_tag", subscription.id) }
                    .build()
                    .also { activity.showDialog(it) }
                // Returning true marks the click as consumed.
                true
            }
        }
    }
}
