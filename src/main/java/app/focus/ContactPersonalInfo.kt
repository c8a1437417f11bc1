package app.focus

/**
 * The user personal info.
 *
 */
class ContactPersonalInfo(
    nickname: String?,
    firstName: String?,
    lastName: String?,
    callingCode: String?,
    phoneNumber: String?,
    dateOfBirth: Long?
) {
    /**
     * The user's nickname name
     *
     */
    val nickname: String?

    /**
     * The user's first name
     *
     */
    val firstName: String?

    /**
     * The user's last name
     *
     */
    val lastName: String?

    /**
     * The user's calling code
     *
     */
    val callingCode: String?

    /**
     * The user's phone number
     *
     */
    val phoneNumber: String?

    /**
     * The user's date of birth
     *
     */
    val dateOfBirth: Long?

    /**
     * The user's display name, either nickname or full name
     *
     */
    val displayName: String?

    /**
     * Initialize a new contact personal info.
     *
     * @param nickname    The user's nickname name
     * @param firstName   The user's first name
     * @param lastName    The user's last name
     * @param callingCode The user's calling code
     * @param phoneNumber The user's phone number
     * @param dateOfBirth The user's date of birth
     */
    init {
        this.nickname = nickname
        this.firstName = firstName
        this.lastName = lastName
        this.callingCode = callingCode
        this.phoneNumber = phoneNumber
        this.dateOfBirth = dateOfBirth
        // An empty nickname counts as missing. Nickname null, firstName "F", lastName "L" gives "F
        // L". Only one name set gives that name, and all three null gives null.
        displayName = if (nickname == null || nickname.isEmpty()) {
            if (!firstName.isNullOrEmpty() && !lastName.isNullOrEmpty()) {
                "$firstName $lastName"
            } else {
                // Empty is not null here, so firstName "" with lastName "L" gives "".
                firstName ?: lastName
            }
        } else {
            nickname
        }
    }

    /**
     * displayName is left out because it derives from the compared fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContactPersonalInfo) {
            return false
        }

        if (nickname != other.nickname) {
            return false
        }
        if (firstName != other.firstName) {
            return false
        }
        if (lastName != other.lastName) {
            return false
        }
        if (callingCode != other.callingCode) {
            return false
        }
        if (phoneNumber != other.phoneNumber) {
            return false
        }
        return dateOfBirth == other.dateOfBirth
    }

    /**
     * Null fields hash as 0, matching equals where two nulls are equal.
     */
    override fun hashCode(): Int {
        var result = nickname?.hashCode() ?: 0
        result = 31 * result + (firstName?.hashCode() ?: 0)
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + (callingCode?.hashCode() ?: 0)
        result = 31 * result + (phoneNumber?.hashCode() ?: 0)
        result = 31 * result + (dateOfBirth?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PaymentAccountContactPersonalInfo(" + "nickname=" + nickname + ", firstName=" + firstName + ", lastName=" + lastName + ", callingCode=" + callingCode + ", phoneNumber=" + phoneNumber + ", dateOfBirth=" + dateOfBirth + ")"
    }
}
