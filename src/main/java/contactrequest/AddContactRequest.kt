package contactrequest

/**
 * The contact that the add-contact screen's fields fill, one field each, before it is sent as the
 * contact's personal info; a field that is not shown stays null.
 */
class AddContactRequest {
    var nickname: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var callingCode: String? = null
    var phoneNumber: String? = null
    var dateOfBirth: Long? = null
}
