package com.cytadex.payment.contacts

import android.widget.CompoundButton
import app.focus.PaymentAccountContact

/**
 * Adds the contact's id to the adapter's [PaymentAccountContactDetailsActivity.ContactsAdapter.selectedContactIds]
 * when it is checked and removes it when it is unchecked.
 */
class ContactCheckedChangeListener(
    val selection: PaymentAccountContactDetailsActivity.ContactsAdapter,
    val contact: PaymentAccountContact
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // Changes the adapter's id collection in place. This listener keeps no selection state,
        // and ids rather than rows are tracked.
        val selectedIds = selection.selectedContactIds
        val id = contact.contactId
        if (isChecked) {
            selectedIds.add(id)
        } else {
            selectedIds.remove(id)
        }
    }
}
