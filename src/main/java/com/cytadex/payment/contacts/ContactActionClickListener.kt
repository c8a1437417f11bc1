/*
 * Handles a button click in one of two ways, chosen by actionType when the listener is built: 0
 * saves a new contact, and any other value returns the selected contact ids. When saving, it
 * checks the visible fragments, logs a click event, and lets every fragment fill one request. That
 * request is then sent to the view model, and the activity closes only after the observed result
 * succeeds. The other branch returns the adapter's selected ids under "contactIds". Each branch
 * casts the activity to its own subclass, so a mismatch throws.
 */
package com.cytadex.payment.contacts

import analytics.AnalyticsEvent
import android.app.Activity
import android.content.Intent
import android.view.View
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.payment.CytadexPaymentActivity
import app.focus.ContactPersonalInfo
import contactrequest.AddContactRequest

class ContactActionClickListener(val activity: CytadexPaymentActivity, val actionType: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (actionType) {
            // Save the contact being added
            0 -> {
                val activity = activity as PaymentAccountAddContactActivity
                val fragments = activity.getContactFragments()
                // Only visible fragments are checked, and the first one that fails stops the click
                // before any event is logged or request sent.
                for (fragment in fragments.asSequence().filter { it.isVisible }) {
                    if (!fragment.validate()) {
                        return
                    }
                }

                val eventBuilder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                eventBuilder.put(AnalyticsAttributeKey.TYPE, "save_add_clicked")
                eventBuilder.put(AnalyticsAttributeKey.PAYMENT_CONTEXT, activity.paymentSettings.paymentContext)
                activity.submitEvent(eventBuilder.build())

                val addContactRequest = AddContactRequest()
                // Every fragment, hidden ones included, writes into the same request object.
                for (fragment in fragments) {
                    fragment.fillContact(addContactRequest)
                }

                val contactPersonalInfo = ContactPersonalInfo(addContactRequest.nickname, addContactRequest.firstName,
                        addContactRequest.lastName, addContactRequest.callingCode, addContactRequest.phoneNumber, addContactRequest.dateOfBirth)
                val liveDataResult = activity.viewModel.addContact(activity.paymentSettings.paymentContext, contactPersonalInfo)

                // A failed result leaves the activity open, with nothing else done here.
                val addContactResponseObserver: (Any?) -> Unit = { result ->
                    if ((result as Result<*>).isSuccess) {
                        activity.setResult(Activity.RESULT_OK, Intent())
                        activity.finish()
                    }
                }

                liveDataResult.observe(activity, LiveDataFunctionObserver(addContactResponseObserver))
            }
            // Return the selected contact ids
            else -> {
                val activity = activity as PaymentAccountContactDetailsActivity
                val finalIds: MutableList<String> = mutableListOf()
                // If the adapter is missing or of another type, an empty id list is still returned
                // with RESULT_OK.
                val contactsAdapter = activity.recyclerView.adapter as? PaymentAccountContactDetailsActivity.ContactsAdapter

                contactsAdapter?.selectedContactIds?.let { finalIds.addAll(it) }

                activity.setResult(Activity.RESULT_OK, Intent().apply { putStringArrayListExtra("contactIds", arrayListOf(*finalIds.toTypedArray())) })
                activity.finish()

            }

        }

    }


}
