/*
 * Supplies the first-name field of the add-contact form on top of TextContactFragment. setupInput
 * sets the hint and input type, bindPersonalInfo prefills the field and fillContact copies the
 * typed text into the request's firstName.
 */
package app.focus

import android.text.InputType
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.cytadex.payment.R
import com.cytadex.payment.contacts.model.AddContactInfoType
import contactrequest.AddContactRequest

/**
 * The fragment used in the Add Contact activity to input the contact data the first name.
 */
class FirstNameContactFragment() : TextContactFragment() {
    override val contactInfoType: AddContactInfoType = AddContactInfoType.FIRST_NAME

    /**
     * Lazy because getString needs an attached fragment; the first read happens when validate asks
     * for errorMessage.
     */
    private val requiredFieldError: CharSequence by lazy {
        getString(
            R.string.required_fields_error
        )
    }

    /**
     * Copies the text as is, null or empty included; validate is not applied here.
     */
    override fun fillContact(contact: AddContactRequest) {
        contact.firstName = inputText
    }

    override fun bindPersonalInfo(personalInfo: ContactPersonalInfo) {
        textInputEditText.setText(personalInfo.firstName)
    }

    override fun setupInput(textInputLayout: TextInputLayout, editText: TextInputEditText) {
        textInputLayout.setHint(getString(R.string.payment_registration_enter_name_first_name_hint))
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME)
    }

    override val errorMessage: CharSequence
        get() = requiredFieldError
}
