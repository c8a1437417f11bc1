/*
 * Supplies the nickname field of the add-contact form over TextContactFragment; unlike the name
 * fields, its missing-value error uses its own string resource. setupInput sets the hint and input
 * type, bindPersonalInfo prefills and fillContact writes the request's nickname.
 */
package app.focus

import android.text.InputType
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.cytadex.payment.R
import com.cytadex.payment.contacts.model.AddContactInfoType
import contactrequest.AddContactRequest

/**
 * The fragment used in the Add Contact activity to input the contact data the nickname.
 */
class NicknameContactFragment() : TextContactFragment() {
    override val contactInfoType: AddContactInfoType = AddContactInfoType.NICKNAME

    /**
     * Resolved on first use, from validate through errorMessage, when the fragment is attached.
     */
    private val requiredFieldError: CharSequence by lazy {
        getString(
            R.string.credit_card_enter_nick_requied_field_error_text
        )
    }

    override fun fillContact(contact: AddContactRequest) {
        // The text goes in as is; nothing here checks that it is non-empty.
        contact.nickname = inputText
    }

    override fun bindPersonalInfo(personalInfo: ContactPersonalInfo) {
        textInputEditText.setText(personalInfo.nickname)
    }

    override fun setupInput(textInputLayout: TextInputLayout, editText: TextInputEditText) {
        textInputLayout.setHint(getString(R.string.payment_account_add_contact_name))
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME)
    }

    override val errorMessage: CharSequence
        get() = requiredFieldError
}
