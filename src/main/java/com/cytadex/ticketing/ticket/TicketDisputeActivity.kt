/*
 * Shows a form for disputing a ticket, opened from a deep link whose query parameters carry the
 * ticket id and request context. onCreate reads the link, sets the layout, binds the views,
 * prefills the email from the payment account and fills the problem-type dropdown. One shared text
 * watcher enables the submit button only while the email, description and problem type are all
 * non-empty. Pressing submit hands off to a click listener that receives this activity.
 */
package com.cytadex.ticketing.ticket

import com.sanjuan.redtulum.R
import c10.PaymentAccountManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import androidx.activity.viewModels
import com.google.android.material.textfield.TextInputLayout
import com.cytadex.CytadexActivity as CytadexActivity2
import com.cytadex.commons.utils.StringUtils2

class TicketDisputeActivity : CytadexActivity2() {

    /**
     * Taken from the "ti" query parameter and null when that parameter is absent.
     */
    var ticketId: String? = null
    /**
     * Taken from the "rc" query parameter and null when that parameter is absent.
     */
    var requestContext: String? = null

    lateinit var emailInputLayout: TextInputLayout
    lateinit var emailEditText: EditText
    lateinit var descriptionEditText: EditText
    lateinit var problemTypeAutoComplete: AutoCompleteTextView
    lateinit var submitButton: Button

    val viewModel: TicketDisputeViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Extract deep link data
        val path = intent.data ?: run {
            finish()
            return
        }

        ticketId = path.getQueryParameter("ti")
        requestContext = path.getQueryParameter("rc")

        setContentViewWithWindowInsets(R.layout.ticket_dispute_activity)

        initializeDefaultActionBar()

        emailInputLayout = findViewById(R.id.email_input_layout)
        emailEditText = findViewById(R.id.email_input_text_view)
        descriptionEditText =
            findViewById(R.id.description_input_text_view)
        problemTypeAutoComplete =
            findViewById(R.id.problem_type_dropdown)
        submitButton = findViewById(R.id.submit_button)

        // Prefill the email from the payment account
        PaymentAccountManager.getInstance().getPaymentAccount(false)
            .addOnSuccessListener(this) { accountInfo ->
                emailEditText.setText(accountInfo?.personalDetails?.email)
            }
            .addOnFailureListener(this) {
            }

        // The same watcher is attached to all three inputs, so an edit to any of them re-evaluates
        // the button. This includes a prefilled email that arrives after this point, since setText
        // fires text watchers.
        emailEditText.addTextChangedListener(textWatcher)

        // The dropdown offers these localized labels, and the label the user picks becomes the
        // text of the problem type field.
        val problemTypes = arrayOf(
            getString(R.string.open_dispute_problem_type_journey_detection),
            getString(R.string.open_dispute_problem_type_no_checkout),
            getString(R.string.open_dispute_problem_type_payment_error),
            getString(R.string.open_dispute_problem_type_wrong_price),
            getString(R.string.open_dispute_problem_type_other)
        )
        val problemTypeAdapter = ArrayAdapter(
            this,
            R.layout.problem_type_dropdown_item,
            problemTypes
        )
        problemTypeAutoComplete.setAdapter(problemTypeAdapter)
        problemTypeAutoComplete.addTextChangedListener(textWatcher)

        descriptionEditText.addTextChangedListener(textWatcher)

        // The click listener is given the activity itself, so it can reach the fields and views
        // set up above.
        submitButton.setOnClickListener(TicketDisputeClickListener(this))
    }

    /**
     * This is a property initializer, so it runs during construction, before onCreate attaches the
     * watcher to the inputs.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            // For example, an email and a description with no problem type chosen keep the button
            // disabled. The button is reset only when text changes, not when the views are first
            // bound.
            submitButton.isEnabled = !StringUtils2.isEmpty(emailEditText.text) &&
                    !StringUtils2.isEmpty(descriptionEditText.text) &&
                    !StringUtils2.isEmpty(problemTypeAutoComplete.text)
        }
    }
}
