/*
 * Base for add-contact fields made of one text input. onCreateView inflates the shared layout,
 * binds both views and attaches a watcher that clears the error and calls finishWithResult. It
 * sets a focus listener and only then calls the subclass's setupInput, so subclasses may use both
 * views there. hasValue, validate and inputText read the field, while subclasses supply the error
 * text and the field setup.
 */
package app.focus

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.cytadex.payment.R
import textutils.SimpleTextWatcher

/**
 * The fragment used in the Add Contact activity to input contact data that is a single text.
 */
abstract class TextContactFragment() : AddContactFragment() {
    /**
     * Set in onCreateView; reading either field before then throws.
     */
    lateinit var textInputLayout: TextInputLayout
    lateinit var textInputEditText: TextInputEditText

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.text_contact_fragment, container, false)
        textInputLayout = view.requireViewById(R.id.input_layout)
        textInputEditText = view.requireViewById(R.id.text_edit)
        textInputEditText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                textInputLayout.error = null
                finishWithResult()
            }
        })
        textInputEditText.onFocusChangeListener = com.google.android.material.textfield.k_2(this, 1)
        setupInput(textInputLayout, textInputEditText)
        return view
    }

    override fun hasValue(): Boolean {
        val text = textInputEditText.text
        // Whitespace counts as a value: a single space gives true.
        return text != null && text.isNotEmpty()
    }

    override fun validate(): Boolean {
        val text = textInputEditText.text
        // Only a non-null empty text fails; a null text passes.
        if (text != null && text.isEmpty()) {
            textInputLayout.error = errorMessage
            return false
        }
        return true
    }

    val inputText: String?
        get() = textInputEditText.text?.toString()

    /** Puts the text in the field, as if the user had typed it. */
    fun setText(text: CharSequence?) {
        // Runs the field's watcher like any other text change.
        textInputEditText.setText(text)
    }

    abstract val errorMessage: CharSequence

    abstract fun setupInput(
        textInputLayout: TextInputLayout,
        editText: TextInputEditText,
    )
}
