package contactfields

import android.text.InputType
import app.focus.ContactPersonalInfo
import app.focus.TextContactFragment
import com.cytadex.payment.R
import com.cytadex.payment.contacts.model.AddContactInfoType
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import contactrequest.AddContactRequest

/**
 * The fragment used in the Add Contact activity to input the contact's phone number; a number
 * picked from the address book brings its calling code along.
 */
class PhoneContactFragment() : TextContactFragment() {
    override val contactInfoType: AddContactInfoType = AddContactInfoType.PHONE

    /** The calling code of the number last bound from personal info, or null for a typed number. */
    private var callingCode: String? = null

    override fun fillContact(contact: AddContactRequest) {
        contact.callingCode = callingCode
        contact.phoneNumber = inputText
    }

    override fun bindPersonalInfo(personalInfo: ContactPersonalInfo) {
        callingCode = personalInfo.callingCode
        textInputEditText.setText(personalInfo.phoneNumber)
    }

    override fun setupInput(textInputLayout: TextInputLayout, editText: TextInputEditText) {
        editText.setInputType(InputType.TYPE_CLASS_PHONE)
    }

    override val errorMessage: CharSequence
        get() = getString(R.string.required_fields_error)
}
