package app.focus

import com.cytadex.CytadexFragment
import com.cytadex.payment.contacts.PaymentAccountAddContactActivity
import com.cytadex.payment.contacts.model.AddContactInfoType
import contactrequest.AddContactRequest

/**
 * The fragment responsible for handling add contact info types to be pass to the
 * [PaymentAccountAddContactActivity].
 */
abstract class AddContactFragment() :
    CytadexFragment<PaymentAccountAddContactActivity>(
        PaymentAccountAddContactActivity::class.java
    ) {
    /**
     * @return This contact info type
     */
    abstract val contactInfoType: AddContactInfoType

    /**
     * Checks if the user entered some information.
     *
     * @return True if the user entered any info.
     */
    abstract fun hasValue(): Boolean

    /**
     * Checks if the user entered valid information.
     *
     * @return True if the user entered valid information.
     */
    abstract fun validate(): Boolean

    /**
     * The method to be called to add the data to the Add Contact request.
     *
     * @param contact The Add Contact request object.
     */
    abstract fun fillContact(contact: AddContactRequest)

    /**
     * Method to be called when the View is created in order to pre fill the views with the user's personal info.
     *
     * @param personalInfo The [ContactPersonalInfo] to fill the views with.
     */
    abstract fun bindPersonalInfo(personalInfo: ContactPersonalInfo)

    /**
     * Notify the parent that the data has changed.
     */
    fun finishWithResult() {
        // Asks the PaymentAccountAddContactActivity to recompute its add-contact button state.
        // Subclasses call this after every edit, so the button follows hasValue and the input as
        // the user types, not only on submit.
        notifyHost(PaymentAccountAddContactActivity::class.java) { activity: PaymentAccountAddContactActivity ->
            activity.onAddContactButtonStateChanged()
        }
    }
}
