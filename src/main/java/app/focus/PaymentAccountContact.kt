package app.focus

import com.cytadex.payment.contacts.model.PaymentAccountContactStatus

/**
 * The payment account contact.
 */
class PaymentAccountContact(
    id: String,
    personalInfo: ContactPersonalInfo,
    status: PaymentAccountContactStatus
) {
    /**
     * The contact's id
     */
    val contactId: String

    /**
     * The contact's personal info
     */
    val personalInfo: ContactPersonalInfo

    /**
     * The contact's status
     */
    val status: PaymentAccountContactStatus

    /**
     * Initialize a new payment account contact.
     *
     * @param id                 The contact's id
     * @param personalInfo       The contact's personal info
     * @param status             The contact's status
     */
    init {
        this.contactId = id
        this.personalInfo = personalInfo
        this.status = status
    }

    /**
     * Two contacts are equal only when id, personal info and status all match; personal info is
     * compared by value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is PaymentAccountContact) {
            return false
        }

        if (contactId != other.contactId) {
            return false
        }
        if (personalInfo != other.personalInfo) {
            return false
        }
        return status == other.status
    }

    /**
     * Uses the same three fields as equals, so equal contacts always hash alike.
     */
    override fun hashCode(): Int {
        var result = contactId.hashCode()
        result = 31 * result + personalInfo.hashCode()
        result = 31 * result + status.hashCode()
        return result
    }

    override fun toString(): String {
        return "PaymentAccountContact(" + "id=" + contactId + ", personalInfo=" + personalInfo + ", status=" + status + ")"
    }
}
