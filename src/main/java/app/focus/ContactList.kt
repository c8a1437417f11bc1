package app.focus

import com.cytadex.payment.contacts.model.PaymentAccountAddContactSettings

/**
 * The payment accounts contact list.
 *
 */
class ContactList(
    contacts: ArrayList<PaymentAccountContact>, addContactSettings: PaymentAccountAddContactSettings?
) {
    /**
     * The contacts list
     */
    val contacts: ArrayList<PaymentAccountContact>

    /**
     * The settings used to add contact.
     */
    val addContactSettings: PaymentAccountAddContactSettings?

    /**
     * Initialize a new payment account contacts.
     *
     * @param contacts           The contacts list
     * @param addContactSettings The settings used to add contact, may be null
     */
    init {
        this.contacts = contacts
        this.addContactSettings = addContactSettings
    }

    /**
     * Contacts compare element by element in order, so the same contacts in another order are not
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is ContactList) {
            return false
        }

        if (contacts != other.contacts) {
            return false
        }
        return addContactSettings == other.addContactSettings
    }

    /**
     * The contacts list is kept by reference, so changing it later changes this hash.
     */
    override fun hashCode(): Int {
        var result = contacts.hashCode()
        result = 31 * result + (addContactSettings?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PaymentAccountContacts(contacts=" + contacts + ", addContactSettings=" + addContactSettings + ")"
    }
}
