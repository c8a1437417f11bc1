/*
 * Handles a menu click for one contact by branching on the action fixed at construction, not on
 * the clicked item, which is never read. Resending logs a button-click event, asks the activity's
 * view model to resend, and sends the resulting LiveData values to the activity's
 * onResendLinkResult. Removing shows a confirmation dialog that carries the contact id and then
 * logs an impression event. Both branches return true, marking the click as consumed.
 */
package com.cytadex.payment.contacts

import dialogs.AlertDialogFactory
import android.view.MenuItem
import androidx.lifecycle.Observer
import app.focus.PaymentAccountContact
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.payment.contacts.model.PaymentAccountContactAction

/**
 * Handles a payment account contact's menu actions: resending its link or asking to remove it.
 */
class ContactMenuItemClickListener(
    val activity: PaymentAccountContactDetailsActivity,
    val contact: PaymentAccountContact,
    val action: PaymentAccountContactAction
) : MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val id = contact.contactId

        // This when is used as the return value and has no else branch, so each new action value
        // needs its own branch here.
        return when (action) {
            PaymentAccountContactAction.RESEND_LINK -> {
                val analyticsEvent = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                    .putAttribute(AnalyticsAttributeKey.TYPE, "resend_link")
                    .putAttribute(AnalyticsAttributeKey.PAYMENT_CONTEXT, activity.paymentSettings.paymentContext)
                    .putAttribute(AnalyticsAttributeKey.ID, id)
                    .build()
                activity.submitEvent(analyticsEvent)

                val paymentContext = activity.paymentSettings.paymentContext
                val contactId = contact.contactId
                // The activity is the lifecycle owner, so results arrive only while it is active.
                // Each click adds a new observation.
                activity.viewModel.resendLink(paymentContext, contactId)
                    .observe(activity, Observer(activity::onResendLinkResult))
                true
            }
            PaymentAccountContactAction.REMOVE -> {
                val settings = activity.paymentSettings
                val dialogSettings = settings.removeContactDialogSettings
                val dialogBuilder = AlertDialogFactory.AlertDialogBuilder(activity)
                    .setTag("remove_contact_dialog_tag")
                    .setImage(dialogSettings.imgResId, false)
                    .setTitle(dialogSettings.titleResId)
                    .setMessage(dialogSettings.messageResId)
                    .setPositiveButton(dialogSettings.primaryButtonResId)
                    .setNegativeButton(dialogSettings.secondaryButtonResId)
                // The contact id is stored in the dialog's arguments, so the shown fragment itself
                // records which contact it concerns.
                dialogBuilder.args.putString("contact_identifier_tag", id)
                val dialogFragment = dialogBuilder.build()
                activity.showDialog(dialogFragment)

                val analyticsEvent = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CONTENT_SHOWN)
                    .putAttribute(AnalyticsAttributeKey.TYPE, "delete_contact_popup_impression")
                    .putAttribute(AnalyticsAttributeKey.PAYMENT_CONTEXT, activity.paymentSettings.paymentContext)
                    .putAttribute(AnalyticsAttributeKey.ID, id)
                    .build()
                activity.submitEvent(analyticsEvent)
                true
            }
        }
    }
}
